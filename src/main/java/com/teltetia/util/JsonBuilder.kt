/*
 * Builds one Gson JsonObject through chained put calls, where each overload adds a property and
 * returns the same builder. getJsonObject and toJson both hand out that live object, so puts made
 * afterwards still change it.
 */
package com.teltetia.util

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class JsonBuilder {
    private val currentJsonObject: JsonObject = JsonObject()

    fun getJsonObject(): JsonObject {
        return currentJsonObject
    }

    fun toJson(): JsonObject = currentJsonObject

    fun put(key: String?, value: String?) : JsonBuilder {
        currentJsonObject.addProperty(key, value)
        return this
    }

    fun put(key: String?, value: CharSequence?) : JsonBuilder {
        currentJsonObject.addProperty(key, value?.toString())
        return this
    }

    fun put(key: String?, value: Number?) : JsonBuilder {
        currentJsonObject.addProperty(key, value)
        return this
    }

    /**
     * Gson stores a null element as JsonNull, and a repeated key replaces the earlier value.
     */
    fun put(key: String?, value: JsonElement?) : JsonBuilder {
        currentJsonObject.add(key, value)
        return this
    }

    fun put(key: String?, value: Char?) : JsonBuilder {
        currentJsonObject.addProperty(key, value)
        return this
    }

    fun put(key: String?, value: Boolean?) : JsonBuilder {
        currentJsonObject.addProperty(key, value)
        return this
    }
}
