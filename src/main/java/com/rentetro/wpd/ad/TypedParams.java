/*
 * Typed parameter bundle kept in a Map<Integer,Object>, for example in Message.obj. Each caller
 * key is combined with a 4-bit type tag in its top bits, so one key id can hold an int, a string
 * and so on side by side. HashMapParamWriter builds the map and toMap snapshots it; fromMessage
 * and fromObject wrap such a map in MapParamReader, or hand back EmptyParamReader. In
 * BaseParamReader each get method is a read call with a zero, false or null default.
 */
package com.rentetro.wpd.ad;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class TypedParams {

    // The top four bits of a key hold the value type, the rest the key itself.
    public static final int TYPE_MASK = 0xF0000000;
    /**
     * Tags live in bits 28 to 31: TYPE_INT is 2 << 28 = 0x20000000 and TYPE_LONG is 7 << 28 =
     * 0x70000000. Tags run from 1 to 7, so combined keys stay positive.
     */
    public static final int TYPE_SHIFT = 28;
    public static final int TYPE_INT = 2 << TYPE_SHIFT;
    public static final int TYPE_FLOAT = 5  << TYPE_SHIFT;
    public static final int TYPE_BOOLEAN = 4  << TYPE_SHIFT;
    public static final int TYPE_LONG = 7  << TYPE_SHIFT;
    public static final int TYPE_DOUBLE = 6  << TYPE_SHIFT;
    public static final int TYPE_OBJECT = 3  << TYPE_SHIFT;	
    public static final int TYPE_STRING = 1  << TYPE_SHIFT;	

    /**
     * Keeps the low 28 bits; ids that differ only above bit 27 therefore map to the same stored
     * key.
     */
    public static int stripType(int key) {
        return (~TYPE_MASK) & key;
    }

    /**
     * Example: combineKey(TYPE_INT, 5) gives 0x20000005. Any tag already in key is replaced, so
     * passing an already combined key yields the same result.
     */
    public static int combineKey(int type, int key) {
        return (type & TYPE_MASK) | (stripType(key));
    }

    public static int extractType(int key) {
        return key & TYPE_MASK;
    }

    /**
     * Each get method reads without a caller default; the matching read method returns defValue
     * when the typed key is absent or holds the wrong type.
     */
    public static interface ParamReader {
        double getDouble(int key);
        float getFloat(int key);
        String getString(int key);
        int getInt(int key);
        boolean getBoolean(int key);
        long getLong(int key);
        <T> T getObject(int key);
        <T> T readObject(int key,T defValue);
        String readString(int key, String defValue);
        boolean readBoolean(int key, boolean defValue);
        int readInt(int key, int defValue);
        long readLong(int key,long defValue);
        double readDouble(int key, double defValue);
        float readFloat(int key, float defValue);
    }

    public static interface ParamWriter {
        Object toMap();
        void putObject(int key,Object value);
        void putString(int key, String value);
        void putBoolean(int key, boolean value);
        void putInt(int key,int value);
        void putLong(int key,long value);
        void putDouble(int key,double value);
        void putFloat(int key,float value);
    }

    /**
     * A null message yields an empty reader; otherwise the message's obj is interpreted by
     * fromObject.
     */
    public static ParamReader fromMessage(Message msg){
        if(msg != null){
            return fromObject(msg.obj);
        }else{
            return new EmptyParamReader();
        }
    }

    /**
     * Only a Map is wrapped, and its keys are expected to be combined Integer keys; null or any
     * other object gives an EmptyParamReader, so callers never receive null.
     */
    public static ParamReader fromObject(Object obj){
        try{
            if(obj instanceof Map){
                return new MapParamReader((Map)obj); 
            }	
        }catch(Exception ex){

        }

        return new EmptyParamReader();
    }

    public static ParamWriter newWriter(){
        return new HashMapParamWriter();
    }

    public abstract static class BaseParamReader implements ParamReader{

        @Override
        public abstract double readDouble(int k,double defValue);
        @Override
        public abstract float readFloat(int k,float defValue);
        @Override
        public abstract String readString(int k,String defValue);
        @Override
        public abstract int readInt(int k,int defValue);
        @Override
        public abstract boolean readBoolean(int k,boolean defValue);
        @Override
        public abstract long readLong(int k,long defValue);
        @Override
        public abstract <T> T readObject(int k,T defValue);

        @Override
        public <T> T getObject(int k){
            return readObject(k,null);
        }

        @Override
        public boolean getBoolean(int k){
            return readBoolean(k,false);
        }

        @Override
        public long getLong(int k){
            return readLong(k,0l);
        }

        @Override
        public double getDouble(int k){
            return readDouble(k,0d);
        }

        @Override
        public float getFloat(int k){
            return readFloat(k,0f);
        }

        @Override
        public String getString(int k){
            return readString(k,null);
        }

        @Override
        public int getInt(int k){
            return readInt(k,0);
        }

        /**
         * The cast is unchecked, so a stored value of the wrong type surfaces as a
         * ClassCastException where the caller uses the result.
         */
        public <T> T orDefault(Object obj,T def){
            if(obj != null){
                return (T)obj;  
            }else{
                return def;
            }
        }

    }

    /**
     * Returns fixed values and ignores every defValue: numbers 0, boolean false, objects null, and
     * strings "" for both readString and getString.
     */
    public static class EmptyParamReader extends BaseParamReader{

        @Override
        public double readDouble(int k,double defValue){
            return 0.0;
        }

        @Override
        public float readFloat(int k, float defValue) {
            return 0.0f;
        }
        @Override
        public String readString(int k, String defValue) {
            return "";
        }

        @Override
        public int readInt(int k, int defValue) {
            return 0;
        }

        @Override
        public boolean readBoolean(int k, boolean defValue) {
            return false;
        }

        @Override
        public boolean getBoolean(int k){
            return false;
        }

        @Override
        public long readLong(int k,long defValue){
            return 0L;
        }

        @Override
        public <T> T readObject(int k,T defValue){
            return null;
        }

        @Override
        public long getLong(int k){
            return 0;
        }

        @Override
        public float getFloat(int k){
            return 0;
        }

        @Override
        public double getDouble(int k){
            return 0;
        }
    }

    public static class MapParamReader extends BaseParamReader{

        /**
         * Held by reference, so changes made to the map after construction are visible to later
         * reads.
         */
        public Map<Integer,Object> source = null;

        public MapParamReader(Map source) {
            try {
                this.source = source;
            } catch (Exception e) {

            }
        }

        /**
         * Falls back to the object tag, so a String stored with putObject can also be read here.
         */
        @Override
        public String readString(int k, String defValue) {
            Object obj = lookup(TypedParams.combineKey(TYPE_STRING,k));
            if(obj instanceof String){
                return (String)obj;
            }else{
                obj = lookup(TypedParams.combineKey(TYPE_OBJECT,k));
                if(obj instanceof String){
                    return (String)obj;
                }
                return defValue;
            }
        }

        @Override
        public boolean readBoolean(int k, boolean defValue) {
            // Only the boolean-tagged key is consulted; an Integer stored under it counts as true
            // when non-zero, while a value from putInt sits under the int tag and is not seen.
            Object obj = lookup(TypedParams.combineKey(TYPE_BOOLEAN,k));
            if(obj instanceof Boolean){
                return (Boolean)obj;
            }else{
                if(obj instanceof Integer){
                    return (((Integer)obj) != 0);
                }else{
                    return defValue;
                }
            }
        }

        @Override
        public double readDouble(int k,double defValue){
            Object obj = lookup(TypedParams.combineKey(TYPE_DOUBLE,k));
            // Requires an exact Double; a Float or Integer under the double tag returns defValue.
            if(obj instanceof Double){
                return (Double)obj;
            }else{
                return defValue;
            }
        }

        @Override
        public float readFloat(int k, float defValue) {
            Object obj = lookup(TypedParams.combineKey(TYPE_FLOAT,k));
            if(obj instanceof Float){
                return (Float)obj;
            }else{
                return defValue;
            }
        }

        @Override
        public long readLong(int k,long defValue){
            Object obj = lookup(TypedParams.combineKey(TYPE_LONG,k));
            // An Integer under the long tag is widened, so 7 stored as Integer reads back as 7L.
            if(obj instanceof Long || obj instanceof Integer){
                return ((Number)obj).longValue();
            }else{
                return defValue;
            }
        }

        @Override
        public int readInt(int k,int defValue){
            Object obj = lookup(TypedParams.combineKey(TYPE_INT,k));
            if(obj instanceof Integer){
                return (Integer)obj;
            }else{
                return defValue;
            }
        }

        @Override
        public <T> T readObject(int k,T defValue){
            return orDefault(
                    lookup(TypedParams.combineKey(TYPE_OBJECT,k)),defValue);			
        }


        /**
         * k is boxed to Integer, so a map keyed by any other type always answers null.
         */
        public final Object lookup(int k){
            if(source != null){
                return source.get(k);
            }else{
                return null;
            }
        }

    }

    public static class HashMapParamWriter implements ParamWriter{

        /**
         * A second put with the same key and type overwrites the earlier value.
         */
        public HashMap<Integer,Object> values = new HashMap<Integer,Object>(); 

        @Override
        public void putInt(int key, int value) {
            // The int is boxed to Integer, which is the exact type readInt checks for.
            this.values.put(TypedParams.combineKey(TYPE_INT, key), value);		
        }

        @Override
        public void putLong(int key, long value) {
            this.values.put(TypedParams.combineKey(TYPE_LONG, key), value);
        }

        @Override
        public void putObject(int key,Object value) {
            this.values.put(TypedParams.combineKey(TYPE_OBJECT, key), value);
        }

        /**
         * Returns a shallow copy, so later puts do not alter a snapshot already handed out; the
         * stored values themselves are shared.
         */
        @Override
        public Object toMap() {
            return new HashMap(values);
        }

        @Override
        public void putString(int key, String value) {
            this.values.put(TypedParams.combineKey(TYPE_STRING, key), value);
        }

        @Override
        public void putBoolean(int key, boolean value) {
            this.values.put(TypedParams.combineKey(TYPE_BOOLEAN, key), value);
        }

        @Override
        public void putDouble(int key,double value){
            this.values.put(TypedParams.combineKey(TYPE_DOUBLE, key), value);
        }

        @Override
        public void putFloat(int key, float value) {
            this.values.put(TypedParams.combineKey(TYPE_FLOAT, key), value);
        }

    }

}
