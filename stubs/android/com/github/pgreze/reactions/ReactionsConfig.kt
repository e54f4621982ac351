// Stand-in for android-reactions' ReactionsConfig (library not served): the feed only passes a
// config around (DefaultHolder's constructor) and reads nothing from it.
package com.github.pgreze.reactions

class ReactionsConfig
