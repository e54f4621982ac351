/*
 * Holds an image's id, url and loading flag, and stores the integer id as a string.
 */
package com.teltetia.data.model

class NewsImage {
    var id: String
    var url: String
    var needLoading: Boolean

    constructor(id: Int, url: String, needLoading: Boolean) {
        // The concatenation turns, for example, 42 into "42".
        this.id = "" + id
        this.url = url
        this.needLoading = needLoading
    }

    /**
     * needLoading defaults to false here.
     */
    constructor(id: Int, url: String) : this(id, url, false)
}
