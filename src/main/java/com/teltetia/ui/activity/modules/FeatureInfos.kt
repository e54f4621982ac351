/*
 * Enabled flag for a simple module, plus optional shared FeatureParams.
 */
package com.teltetia.ui.activity.modules

class FeatureInfos(val enabled: Boolean, val params: FeatureParams?)
