package com.evtenia.common.model.impl;

/**
 * Implementation of ModelHandler. Use this when reflecting over data items that
 * has setter and getter methods.
 */
public final class MethodReflectionModelHandler extends AbstractMethodReflectionModelHandler {

}
