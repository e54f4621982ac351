package com.teltetia.data.model.news

/**
 * Element of the share lists (getShareListForDirection/Teachers); no caller reads its fields yet.
 */
class SectionSharings
