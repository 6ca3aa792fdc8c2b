package com.evtenia.common.conversion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Interface that all classes that will perform data conversion. Each class will define functionality
 * for performing a type of conversion.
 * 
 */
public interface ConversionHandler {
	
    /**
     * Get the Java type that this handler can convert to.
     * @return A class type.
     */
    Class getConversionClass();
    
    /**
     * Set a Java field in an object from a string representation
     * @param fld The field to set.
     * @param instance The object containing the field.
     * @param value The string representation of the data to set.
     */
    void setFromString(Field fld, Object instance, String value);
    
    /**
     * Set a value in an object using a setter method for the attribute.
     * @param mthd The method that sets the value.
     * @param instance The instance of the object containing the field.
     * @param value The string representation of the data to set.
     */
    void setFromString(Method mthd, Object instance, String value);
    
    /**
     * Get a Java field from an object as a string.
     * @param fld The field to get data from.
     * @param instance The object containing the field to be retrieved.
     * @return A string representation of the data in the field.
     */
    String getAsString(Field fld, Object instance);
    
    /**
     * Get an attribute from  an object using a getter method. 
     * @param mthd The method to call to get the attribute's value from the object.
     * @param instance The object containing the attribute.
     * @return A string representation of the attribute's value.
     */
    String getAsString(Method mthd, Object instance);
    
    /**
     * Set the value of a list at a specified index. The Java object stored in the list
     * is a broad generic Object that could represent a number of different implementations.
     * The actual implementation will be correct for the class used to build the list.
     * @param list The list to set a value in. This list can be populated from different 
     * Java classes and will contain those intances after conversion.
     * @param index The index in the list to set the value.
     * @param value The string representation of the data to set.
     */
    void setFromString(List list, int index, String value);
    
    /**
     * Get the string representation of the current value of the object contained
     * in the list's index. The actual implementation will be correct for the class used
     * to build the list.  
     * @param list The list containing the object to be converted to a string. 
     * This list can be populated from different Java classes and will contain those 
     * instances after conversion.
     * @param index The index in the list with the object to convert to a string.
     * @return A string representation of the object.
     */
    String getAsString(List list, int index);
}
