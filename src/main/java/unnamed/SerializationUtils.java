/*
 * Converts a Serializable object to bytes with Java object streams, and bytes back into an object.
 * Both methods catch every exception and log it, so a failure comes back as an empty array or as
 * null instead of being thrown.
 */
package unnamed;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//序列化、反序列化工具类
public final class SerializationUtils {

    private static final String TAG = "SerializationUtils";

    public static final SerializationUtils INSTANCE = new SerializationUtils();

    private SerializationUtils() {

    }

    //序列化
    public final byte[] serialize(@NotNull Serializable obj) {
        // Starts as an empty array, which is what callers get when writing fails.
        byte[] bytes = new byte[0];
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
            bytes = bo.toByteArray();
            bo.close();
            oo.close();
        } catch (Exception e) {
            Log.e(TAG, "serialize exception = " + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    //反序列化
    @Nullable
    public final Serializable deserialize(byte[] bytes){
        // A null or malformed array, or a class that cannot be loaded, ends in the catch and
        // leaves obj null.
        Object obj = null;
        try{
            ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
            ObjectInputStream oi = new ObjectInputStream(bi);
            obj = oi.readObject();
            bi.close();
            oi.close();
        } catch (Exception e) {
            Log.e(TAG, "deserialize exception = " + e.getMessage());
            e.printStackTrace();
        }
        // A null read result also gives null, so callers need only one null check.
        return (obj instanceof Serializable) ? (Serializable) obj : null;
    }
}
