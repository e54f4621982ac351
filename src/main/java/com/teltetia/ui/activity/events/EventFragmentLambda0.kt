/*
 * Adapts EventFragment.applyLambda to Java's IntUnaryOperator by forwarding each operand.
 */
package com.teltetia.ui.activity.events

import java.util.function.IntUnaryOperator

class EventFragmentLambda0 : IntUnaryOperator {
    override fun applyAsInt(operand: Int): Int {
        return EventFragment.applyLambda(operand)
    }
}
