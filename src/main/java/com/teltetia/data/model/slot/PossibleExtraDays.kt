package com.teltetia.data.model.slot

/**
 * Body of an ApiClient answer that no screen reads yet, so no field is declared.
 */
class PossibleExtraDays
