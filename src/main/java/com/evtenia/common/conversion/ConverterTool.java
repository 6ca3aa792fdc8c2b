package com.evtenia.common.conversion;

import com.evtenia.common.conversion.converters.BooleanConversionHandler;
import com.evtenia.common.conversion.converters.CalendarConversionHandler;
import com.evtenia.common.conversion.converters.DateConversionHandler;
import com.evtenia.common.conversion.converters.DoubleConversionHandler;
import com.evtenia.common.conversion.converters.DoubleObjectConversionHandler;
import com.evtenia.common.conversion.converters.FloatConversionHandler;
import com.evtenia.common.conversion.converters.FloatObjectConversionHandler;
import com.evtenia.common.conversion.converters.IntConversionHandler;
import com.evtenia.common.conversion.converters.IntObjectConversionHandler;
import com.evtenia.common.conversion.converters.ListConversionHandler;
import com.evtenia.common.conversion.converters.LongConversionHandler;
import com.evtenia.common.conversion.converters.LongObjectConversionHandler;
import com.evtenia.common.conversion.converters.StringConversionHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data conversion tool. This class is used as a data conversion system. It can get and
 * set data in Java instances to and from string representations of the data. The actual
 * implementation of the method to make the conversion is provided by a number of worker
 * handler classes. The converter class can be integrated with any additional supported
 * conversion handlers that have been registered.
 * <br>
 * The tool does not do conversions directly; rather, it is a wrapper for the configured
 * conversion handler classes. The conversion handler classes are triggered by the tool
 * based on the data type that the tool needs to produce.
 * 
 */
public final class ConverterTool {
    
    private static final Logger LOG = Logger.getLogger(ConverterTool.class);
    /**
     * Static fields initialize in textual order, so LOG already exists while makeInstance runs.
     * The default handlers are registered once, when the class is loaded, before any caller can
     * reach INSTANCE.
     */
    private static final ConverterTool INSTANCE = makeInstance();
    /**
     * Keyed by exact Class. int.class and Integer.class are separate keys, so each needs its own
     * handler. No superclass or interface lookup is done, so a field declared as ArrayList does
     * not find the List handler.
     */
    private final Map<Class, ConversionHandler> handlers = new HashMap<>();

    /**
     * Default constructor. Declared private for singleton.
     */
    private ConverterTool(){
        
    }
    
    /**
     * Retrieve the singleton instance of this class.
     * @return A ConverterTool instance.
     */
    public static ConverterTool getInstance(){
        return INSTANCE;
    }
    
    /**
     * Register a handler class with the tool. This will allow data to be converted
     * to the type supported by the handler. If a handler of this type had already
     * been registered, it well be replaced with the latest instance.
     * @param handler The hander to the registered.
     */
    public void registerConversionHandler(ConversionHandler handler){
        // The key comes from the handler itself, so registering a second handler for the same
        // class replaces the first.
        handlers.put(handler.getConversionClass(), handler);
    }
    
    /**
     * Set a data value in a specified object's field by passing the field name and 
     * the object instance. Use reflection to modify the value of a Java field in
     * the object.
     * @param fld The Java field description to be modified.
     * @param instance The object containing the field to be modified.
     * @param value The value to set in the object.
     */
    public void set(final Field fld, final Object instance, final Object value){
        try {
            // setAccessible lets private fields be written. Any failure, such as a wrong value
            // type, is logged and rethrown as IllegalArgumentException without the original cause.
            fld.setAccessible(true);
            fld.set(instance, value);
        } catch (Exception ex) {
            LOG.error("Can't set data", ex);
            throw new IllegalArgumentException("Can't set "+value+" in object");
        }
    }
    
    /**
     * Set a data value in a specified object attribute using an attributes set method.
     * @param mthd The method to use to set the data value.
     * @param instance The object where the data will be set.
     * @param value  The value to set into the object.
     */
    public void set(final Method mthd, final Object instance, final Object value){
        try {
            // No setAccessible call is made, so the setter must already be accessible from this
            // class. The value is passed as the single argument.
            mthd.invoke(instance, value);
        } catch (Exception ex) {
            LOG.error("Can't set data", ex);
            throw new IllegalArgumentException("Can't set "+value+" in object");
        } 
    }

    /**
     * Set the value of a field using the string representation of the data to be set.
     * The object's field will be replaced with the computed Java instance
     * @param fld The Java field description containing the field to be modified.
     * @param instance The object instance to be modified.
     * @param value The string representation of the data.
     */
    public void setFromString(final Field fld, final Object instance, final String value){
        // When no handler is registered for the field's exact type, getHandler throws
        // IllegalArgumentException naming that type.
        getHandler(fld).setFromString(fld, instance, value);
    }

    /**
     * Set the value of a field on an object using its attribute setter method to
     * a value that is the string representation of the data to be set.
     * The object's field will be replaced with the computed Java instance
     * @param mthd The description of the object containing the setter method.
     * @param instance The object instance to be modified.
     * @param value The string representation of the data.
     */
    public void setFromString(final Method mthd, final Object instance, String value){
        // The handler is chosen by the setter's first parameter type, not by the value.
        ConversionHandler hdl = getSetterHandler(mthd);
        hdl.setFromString(mthd, instance, value);
    }
    
    /**
     * Set the value of a specified index in a list by assigning it to the value of the 
     * string representation of the data that needs to be converted. The converter
     * tool instance must have a conversion handler capable of setting data of the type
     * of class instances in the list.
     * @param list The list containing the object to be converted.
     * @param type The data type that a conversion handler must support to do the conversion.
     * @param index The location in the list where the converted data will be held.
     * @param value The string representation of the data that needs to be converted.
     */
    public void setFromString(final List list, final Class type, final int index, final String value){
        ConversionHandler handler = handlers.get(type);
        // Unlike the field and method overloads, a missing handler is only logged, and the list is
        // left unchanged.
        if (handler == null){
            LOG.error("No handler configured to support changing to "+type.getName());
        }
        else {
            handler.setFromString(list, index, value);
        }
    }
    
    /**
     * Retrieve the value contained in a data field using its field description. The
     * data contained in the target object is returned by the function. The returned
     * value will be the actual data type contained in the instance object. This will
     * be represented by the reeturn type if it is a Java object, or one of the Java
     * object wrapper classes if a primitive.
     * @param fld The Java field description containing the field whose value should be
     * retrieved.
     * @param instance The object instance to be queried.
     * @return The data contained in the siecified Java instance.
     */
    public Object get(final Field fld, final Object instance){
        Object result = null;
        try {
            // setAccessible lets private fields be read, as set does for writing. Arrays are
            // returned as they are, so primitive arrays such as int[] are read too.
            fld.setAccessible(true);
            result = fld.get(instance);
        } catch (Exception ex) {
            // Every failure returns null, so callers cannot tell a failed read from a field that
            // holds null.
            LOG.error("Can't get data", ex);
        }
        return result;
    }

    /**
     * Retrieve the value contained in an object by calling a function that gets the value
     * of the desired field. The value returned by the function is the value of the
     * desired data field in the object.
     * @param mthd A description of the object and its getter method.
     * @param instance The instance of the object to be queried.
     * @return The value of the desired field in the object instance.
     */
    public Object get(final Method mthd, final Object instance){
        Object result = null;
        try {
            // Same rule as the field version: a primitive array is returned as it is.
            result = mthd.invoke(instance);
        } catch (Exception ex) {
            LOG.error("Can't get data", ex);
        }
        return result;
    }
    
    /**
     * Get the value of the field contained in an object as a string representation
     * of its value.
     * @param fld The Java field description containing the field whose data is to be retrieved.
     * @param instance The instance of the object whose field will be retrieved.
     * @return The value contained in the desired field as a string.
     */
    public String getAsString(final Field fld, final Object instance){
        return getHandler(fld).getAsString(fld, instance);
    }

    /**
     * Get the value of the field contained in an object as a string representation
     * of its value. This is accomplished by calling the object's getter methd for
     * the field that is desired.
     * @param mthd The method description used to provide the value.
     * @param instance The instance of the object to query.
     * @return The value contained in the desired field as a string.
     */
    public String getAsString(final Method mthd, final Object instance){
        return getGetterHandler(mthd).getAsString(mthd, instance);
    }

    /**
     * Get the string value of the data contained in a type-specific list location. The
     * converter tool instance must have a conversion handler capable of setting data of the type
     * of class instances in the list.
     * @param list The list where data will be retrieved.
     * @param type The data type that a conversion handler must support to do the conversion. 
     * @param index The location in the list where the converted data will be held.
     * @return A string representation of the data in the list.
     */
    public String getAsString(final List list, final Class type, final int index){
        ConversionHandler handler = handlers.get(type);
        // There is no null check, so a type with no registered handler throws NullPointerException
        // here.
        return handler.getAsString(list, index);
    }

    /**
     * Get the conversion handler for the camputed field type.
     * @param fld The field whose data type will determine a handler.
     * @return The ConversionHandler for that field type.
     */
    private ConversionHandler getHandler(final Field fld){
        // The lookup uses the field's exact declared type.
        return getHandler(fld.getType());
    }
    
    /**
     * Calculate and get the proper handler method or field getter. Depending on the type
     * returned by the getter method, the proper handler will be returned.
     * @param mthd The getter method description.
     * @return The ConversionHandler for that method.
     */
    private ConversionHandler getGetterHandler(final Method mthd){
        return getHandler(mthd.getReturnType());
    }

    /**
     * Calculate and get the proper handler method or field getter. Depending on the type
     * required by the setter method, the proper handler will be returned.
     * @param mthd The setter method description.
     * @return The ConversionHandler for that method.
     */
    private ConversionHandler getSetterHandler(final Method mthd){
        // The first parameter type selects the handler. A method with no parameters throws
        // ArrayIndexOutOfBoundsException.
        return getHandler(mthd.getParameterTypes()[0]);
    }

    /**
     * Get the handler registered for exactly this type; an unregistered type is refused.
     * @param typeClass The data type to convert.
     * @return The ConversionHandler for that type.
     */
    private ConversionHandler getHandler(final Class typeClass){
        ConversionHandler handler = handlers.get(typeClass);
        if (handler == null){
            throw new IllegalArgumentException("No handler configured to support changing to "+typeClass.getName());
        }
        return handler;
    }

    /**
     * Create the converter tool instance.
     * @return A ConverterTool  instance.
     */
    private static ConverterTool makeInstance(){
        // Both the primitive and the wrapper form of each number type are registered, because
        // lookup is by exact class. The List handler matches only members declared exactly as
        // List.
        ConverterTool toolInstance = new ConverterTool();
        toolInstance.registerConversionHandler(new StringConversionHandler());
        toolInstance.registerConversionHandler(new DoubleConversionHandler());
        toolInstance.registerConversionHandler(new DoubleObjectConversionHandler());
        toolInstance.registerConversionHandler(new FloatConversionHandler());
        toolInstance.registerConversionHandler(new FloatObjectConversionHandler());
        toolInstance.registerConversionHandler(new IntConversionHandler());
        toolInstance.registerConversionHandler(new IntObjectConversionHandler());
        toolInstance.registerConversionHandler(new LongConversionHandler());
        toolInstance.registerConversionHandler(new LongObjectConversionHandler());
        toolInstance.registerConversionHandler(new BooleanConversionHandler());
        toolInstance.registerConversionHandler(new CalendarConversionHandler());
        toolInstance.registerConversionHandler(new DateConversionHandler());
        toolInstance.registerConversionHandler(new ListConversionHandler());
        return toolInstance;
    }
}
