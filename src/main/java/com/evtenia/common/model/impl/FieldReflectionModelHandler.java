package com.evtenia.common.model.impl;

/**
 * Implementation of ModelHandler. Use this to reflectively access data fields
 * directly.
 */
public final class FieldReflectionModelHandler extends AbstractFieldReflectionModelHandler {
}
