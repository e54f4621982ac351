/*
 * Extra-day constraints: cancelation rules plus pending rules, each of them optional.
 */
package com.teltetia.ui.activity.modules

class ExtraDays(
    val cancelation: Cancelation?,
    val pending: Pending?
)
