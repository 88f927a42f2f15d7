package com.alnoro.jxplm.data;

import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Basic Dataref access implementation that delegates all calls to the
 * XPLM_SDK_x library.
 * 
 * 
 */
public class XPlaneDataRef extends JXPLMDataRef {

    /**
     * Global cache generation shared by all instances. It starts at 1 while each instance's
     * cacheSerial starts at 0, so the first getFloatValue on any instance always reads the native
     * value.
     */
    private static long serial = 1;

    /**
     * Invalidates the cached float values of all datarefs.
     */
    public static void invalidateCaches() {
        // Bumping the shared serial makes every instance's cacheSerial stale at once, so each next
        // getFloatValue goes native again. Only the float value is cached; int, double, array and
        // byte reads always go native.
        serial++;
    }

    /**
     * Holds the serial at which cacheValue was last read or written; it matches serial only while
     * the cached value is current.
     */
    private long cacheSerial = 0;
    private float cacheValue;

    /**
     * Native pointer to the XPLMDataRef pointer.
     */
    protected long dataRefPtr = 0;

    /**
     * Name of the dataref.
     */
    protected String dataRefName;

    /**
     * Types (as bit field) as supported by the dataref.
     */
    protected int types;

    /**
     * Can write to the dataref?
     */
    protected boolean writable;
    /**
     * Logger
     */
    private static final Logger log = LogManager.getLogger();

    /**
     * Equality depends only on the name, so two instances for the same dataref, including subclass
     * instances, compare equal. Pointer, types and writability are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof XPlaneDataRef)) {
            return false;
        }
        XPlaneDataRef r = (XPlaneDataRef) o;
        if (dataRefName == null) {
            return r.dataRefName == null;
        }
        return dataRefName.equals(r.dataRefName);
    }

    @Override
    public int hashCode() {
        // Hashes only the name to stay consistent with equals; a null name gives 29 * 5 + 0 = 145.
        int hash = 5;
        hash = 29 * hash + Objects.hashCode(this.dataRefName);
        return hash;
    }

    /**
     * Searches an existing datarefPath by name and returns a DataRef object for
     * it.
     * 
     * @param dataRefName
     *            The name of the datarefPath.
     * @return The DataRef object.
     * @throws com.alnoro.jxplm.data.DataRefNotFoundException
     *             If the dataref was not found or could not be instantiated.
     */
    public static XPlaneDataRef find(String dataRefName) throws DataRefNotFoundException {
        // Every call builds a new instance and repeats the native lookup; XPlaneDataRefFactory
        // keeps one instance per name.
        return new XPlaneDataRef(dataRefName);
    }

    /**
     * Find a datarefPath by name and thereby instantiate a DataRef object.
     * 
     * @param dataRefName
     *            The datarefPath's name.
     * @throws com.alnoro.jxplm.data.DataRefNotFoundException
     *             If the dataref was not found.
     */
    protected XPlaneDataRef(String dataRefName) throws DataRefNotFoundException {
        this.dataRefName = dataRefName;
        dataRefPtr = findDataRef(dataRefName);
        // The native lookup returns 0 for an unknown name. Types and writability are only queried
        // once a pointer is found.
        if (dataRefPtr == 0) {
            throw new DataRefNotFoundException("DataRef " + dataRefName + " not fouund.");
        }
        log.debug("Dataref found:"+dataRefName);
        // Types and writability are read once here and kept, so getTypes and canWrite never query
        // the native side again.
        types = getTypes(dataRefPtr);
        writable = canWrite(dataRefPtr);
    }

    /**
     * Initializes a dummy instance.
     */
    protected XPlaneDataRef() {
    }

    /**
     * Register a Java backed dataref
     * 
     * @param dataRefName
     *            Name of the dataref (the registration fails if a dataref with
     *            this name exists already)
     * @param dataType
     *            The supported types (bit-wise or'ed)
     * @param writable
     *            True if the dataref is writable.
     * @param readAccessor
     *            The implementation to read values from the dataref.
     * @param writeAccessor
     *            The implementation to write values to the dataref.
     * @return The new dataref instance.
     * @throws com.alnoro.jxplm.data.DataRefCreateException
     *             If the dataref could not be created.
     */
    public static XPlaneDataRef register(String dataRefName, int dataType, boolean writable,
            DataReadAccessor readAccessor, DataWriteAccessor writeAccessor) throws DataRefCreateException {
        JavaBackedDataRef ref = new JavaBackedDataRef(dataRefName, dataType, writable, readAccessor, writeAccessor);
        // A zero pointer after construction is the only failure signal from native registration.
        if (ref.dataRefPtr == 0) {
            throw new DataRefCreateException("Could not create dataref: " + dataRefName);
        }
        return ref;
    }

    /**
     * Registers a dataref that is backed by a direct buffer.
     * 
     * Can only be used with simple types as int, float, double or float[] or
     * int[] arrays.
     * 
     * @param dataRefName
     *            The fully qualified name of the dataref.
     * @return The dataref's instance, or null if the type is not supported.
     * @param dataType
     *            One of the types int (1), float (2), double (4), float[] (8)
     *            or int[] (16).
     * @param value
     *            The initial value. The type of the object that is passed<br>
     *            <ul>
     *            <li>A Float object for float datarefs</li>
     *            <li>An Integer object for int datarefs</li>
     *            <li>A Double object for double datarefs</li>
     *            <li>A float[] array instance for float arrays</li>
     *            <li>An int[] array for integer arrays.</li> </ul>
     * @throws com.alnoro.jxplm.data.DataRefCreateException
     *             IF the creation failed.
     */
    static JXPLMDataRef registerDirect(String dataRefName, int dataType, Object value) throws DataRefCreateException {
        // The dataType values are the single type flags 1, 2, 4, 8 and 16; any other value,
        // including a combination of flags, falls to default and returns null. The value must have
        // the matching class, or the cast throws ClassCastException.
        JXPLMDataRef ref = null;
        switch (dataType) {
            case XPLM_TYPE_FLOAT:
                ref = new DirectBufferFloatDataRef(dataRefName, (Float) value);
                break;
            case XPLM_TYPE_INT:
                ref = new DirectBufferIntDataRef(dataRefName, (Integer) value);
                break;
            case XPLM_TYPE_FLOATARRAY:
                // The length of the initial array fixes the element count of the dataref, and its
                // contents are copied in after creation. A null array throws NullPointerException
                // here.
                float[] farray = (float[]) value;
                ref = new DirectBufferFloatArrayDataRef(dataRefName, farray.length);
                ref.setFloatArrayValue(farray, 0, farray.length);
                break;
            case XPLM_TYPE_INTARRAY:
                int[] iarray = (int[]) value;
                ref = new DirectBufferIntArrayDataRef(dataRefName, iarray.length);
                ref.setIntArrayValue(iarray, 0, iarray.length);
                break;
            case XPLM_TYPE_DOUBLE:
                ref = new DirectBufferDoubleDataRef(dataRefName, (Double) value);
                break;
            default:
                break;
        }
        return ref;
    }

    public void unregister() {
        // Here unregistering only drops the name from the factory cache; a later find or register
        // for that name creates a new instance.
        XPlaneDataRefFactory.unregister(this);
    }

    /**
     * Returns the native pointer to the dataref itself. This pointer is only of
     * interested when writing native code extensions of the library or when
     * communicating with processes that use this pointer (e.g. message based
     * plugin communication).
     * 
     * @return The dataref pointer as long value.
     */
    public long getDataRefPtr() {
        // Stays 0 for instances made with the no-argument constructor.
        return dataRefPtr;
    }

    private static native int getIntValueN(long datarefPtr);

    private static native void setIntValueN(long datarefPtr, int value);

    /**
     * Reads the datarefPath's value as integer value.
     * 
     * @return The current value.
     */
    public int getIntValue() {
        return getIntValueN(dataRefPtr);
    }

    /**
     * Sets the datarefPath's value as integer value.
     * 
     * @param value
     *            The datarefPath's to set.
     */
    public void setIntValue(int value) {
        setIntValueN(dataRefPtr, value);
    }

    private static native float getFloatValueN(long datarefPtr);

    private static native void setFloatValueN(long datarefPtr, float value);

    /**
     * Reads the datarefPath's value as float value.
     * 
     * @return The current value.
     */
    public float getFloatValue() {
        // Repeated reads between two invalidateCaches calls return the cached value without a
        // native call, so native changes in the meantime are not seen.
        if (serial != cacheSerial) {
            cacheValue = getFloatValueN(dataRefPtr);
            cacheSerial = serial;
        }
        return cacheValue;
    }

    /**
     * Sets the datarefPath's value as float value.
     * 
     * @param value
     *            The datarefPath's to set.
     */
    public void setFloatValue(float value) {
        // The cache is updated before the native write, so the next getFloatValue returns this
        // value without a native read.
        cacheValue = value;
        cacheSerial = serial;
        setFloatValueN(dataRefPtr, value);
    }

    private static native double getDoubleValueN(long datarefPtr);

    private static native void setDoubleValueN(long datarefPtr, double value);

    /**
     * Reads the datarefPath's value as double value.
     * 
     * @return The current value.
     */
    public double getDoubleValue() {
        return getDoubleValueN(dataRefPtr);
    }

    /**
     * Sets the datarefPath's value as double value.
     * 
     * @param value
     *            The datarefPath's to set.
     */
    public void setDoubleValue(double value) {
        setDoubleValueN(dataRefPtr, value);
    }

    private static native int getFloatArrayValueN(long dataRefPtr, int offset, float[] value);

    private static native void setFloatArrayValueN(long dataRefPtr, float[] value, int offset, int size);

    private static native int getFloatArraySizeN(long dataRefPtr);

    /**
     * Reads the datarefPath's vector value.
     * 
     * @param offset
     *            The offset of the first value in the array.
     * @param value
     *            The buffer to receive the values.
     * @return The number of values really delivered.
     */
    public int getFloatArrayValue(int offset, float[] value) {
        // The returned count can be smaller than the buffer length, for example near the end of
        // the dataref's vector.
        return getFloatArrayValueN(dataRefPtr, offset, value);
    }

    /**
     * Sets the datarefPath's array value.
     * 
     * @param value
     *            The array containing the new values.
     * @param offset
     *            The index of the first value to set in the dataref.
     * @param size
     *            The number of values to write.
     */
    @Override
    public void setFloatArrayValue(float[] value, int offset, int size) {
        setFloatArrayValueN(dataRefPtr, value, offset, size);
    }

    /**
     * Returns the total number of elements in this datarefPath.
     * 
     * @return The number elements in the dataref's vector.
     */
    public int getFloatArraySize() {
        return getFloatArraySizeN(dataRefPtr);
    }

    private static native int getIntArrayValueN(long dataRefPtr, int offset, int[] value);

    private static native void setIntArrayValueN(long dataRefPtr, int[] value, int offset, int size);

    private static native int getIntArraySizeN(long dataRefPtr);

    /**
     * Reads the datarefPath's vector value.
     * 
     * @param offset
     *            The offset of the first value in the array.
     * @param value
     *            The buffer to receive the values.
     * @return The number of values really delivered.
     */
    public int getIntArrayValue(int offset, int[] value) {
        return getIntArrayValueN(dataRefPtr, offset, value);
    }

    /**
     * Sets the datarefPath's array value.
     * 
     * @param value
     *            The array containing the new values.
     * @param offset
     *            The index of the first value to set in the dataref.
     * @param size
     *            The number of values to write.
     */
    @Override
    public void setIntArrayValue(int[] value, int offset, int size) {
        setIntArrayValueN(dataRefPtr, value, offset, size);
    }

    /**
     * Returns the total number of elements in this datarefPath.
     * 
     * @return The number elements in the dataref's vector.
     */
    public int getIntArraySize() {
        return getIntArraySizeN(dataRefPtr);
    }

    private static native int getDataValueN(long dataRefPtr, int offset, byte[] value);

    private static native void setDataValueN(long dataRefPtr, byte[] value, int offset, int size);

    private static native int getDataSizeN(long dataRefPtr);

    /**
     * Reads the datarefPath's byte value.
     * 
     * @param offset
     *            The offset of the first value in the array.
     * @param value
     *            The buffer to receive the values.
     * @return The number of values really delivered.
     */
    public int getDataValue(int offset, byte[] value) {
        return getDataValueN(dataRefPtr, offset, value);
    }

    /**
     * Sets the datarefPath's array value.
     * 
     * @param value
     *            The byte array containing the new values.
     * @param offset
     *            The index of the first value to set in the dataref.
     * @param size
     *            The number of values to write.
     */
    public void setDataValue(byte[] value, int offset, int size) {
        setDataValueN(dataRefPtr, value, offset, size);
    }

    /**
     * Returns the total number of elements in this datarefPath.
     * 
     * @return The number elements in the dataref's vector.
     */
    public int getDataSize() {
        return getDataSizeN(dataRefPtr);
    }

    /**
     * Returns 0 when no dataref has this name; the constructor turns that into
     * DataRefNotFoundException.
     */
    private native long findDataRef(String name);

    /**
     * Returns the types this datarefPath supports.
     * 
     * @return The types bit-wise or'ed.
     */
    public int getTypes() {
        return types;
    }

    /**
     * Returns the types supported by the native dataref.
     * 
     * @param pointer
     *            The native dataref pointer.
     * @return The types bit-wise or'ed.
     */

    protected static native int getTypes(long pointer);

    /**
     * The this dataref support read-only or read-write access.
     * 
     * @return True if write access is supported.
     */
    public boolean canWrite() {
        // Returns the flag read at construction; it is false for instances made with the
        // no-argument constructor.
        return writable;
    }

    protected static native boolean canWrite(long dataRefPtr);

    /**
     * Returns the name of the dataref.
     * 
     * @return The name of this dataref.
     */
    @Override
    public String getName() {
        return dataRefName;
    }

    /** Initialize native JNI environment. */
    public static native void initialize();

    /** Clean up any native JNI resources. */
    public static native void destroy();

    /**
     * Registers a new dataref with the newly registered data accessor.
     * 
     * @param datarefName
     *            The fully qualified name of the data ref to register.
     * @param types
     *            The supported types (bit-wise or'ed).
     * @param canWrite
     *            True if the dataref is writable.
     * @param readAccessor
     *            The implementation to read values from the dataref.
     * @param writeAccessor
     *            The implementation to write values to the dataref.
     * @return The native, opaque reference to the dataref used for communicating
     *         with the X-Plane SDK.
     */
    protected native long registerDataAccessor(String datarefName, int types,
            boolean canWrite, DataReadAccessor readAccessor,
            DataWriteAccessor writeAccessor);

    /**
     * Unregisters a Java backed dataref.
     * 
     * @param refPtr
     *            The native dataref
     * @param readRefcon
     *            The Java read delegate object that must be garbage collected.
     * @param writeRefcon
     *            The Java write delegate object that must be garbage collected.
     */
    protected native void unregisterDataAccessor(long refPtr, long readRefcon, long writeRefcon);

    /**
     * Unregisters the direct dataRef array data accessor.
     * 
     * @param refPtr
     *            The reference to the dataref.
     * @param refcon
     *            The reference to the C refcon object.
     */
    protected native void unregisterDirectArrayDataAccessor(long refPtr, long refcon);

    /**
     * Sets the new float buffer.
     * 
     * @param buffer
     */
    protected native void floatBufferReallocated(FloatBuffer buffer);

    protected native void intBufferReallocated(IntBuffer buffer);

    protected native void doubleBufferReallocated(DoubleBuffer buffer);

    protected native long registerDirectFloatDataAccessor(String name,
            long refcon);

    protected native long registerDirectIntDataAccessor(String name,
            long refcon);

    protected native long registerDirectDoubleDataAccessor(String name,
            long refcon);

    protected native long[] registerDirectFloatArrayDataAccessor(String name,
            FloatBuffer refcon);

    protected native long[] registerDirectIntArrayDataAccessor(String name,
            IntBuffer refcon);
    
    private static float[]floatBuf=new float[1];
    

     /**
      * The one-element buffer limits the native read to the single element at offset. The buffer
      * is static and shared by all instances.
      */
     public float getFloatArrayElement(int offset){
        getFloatArrayValue(offset, floatBuf);
        return floatBuf[0];
    }
     
     private static int[]intBuf=new int[1];
     
    /**
     * Same single-element read as getFloatArrayElement, through a shared static int buffer.
     */
    public int getIntArrayElement(int offset){
        getIntArrayValue(offset, intBuf);
        return intBuf[0];
    }
    
    

}
