/*
 * Keeps string settings in a properties file and saves the whole file after each put or
 * setProperty, so every change reaches disk at once. getInstance works out the path, creates an
 * empty file if needed and loads it. write serializes an object to Base64 text under a key, and
 * read reverses that while refusing classes outside app.model and a short list of library types.
 * Each getInstance call builds and loads its own store and saves only its own entries, so of two
 * stores on one path the last to save wins.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class PropertyStore extends Properties {
    private static final long serialVersionUID = 1L;
    /**
     * Java serialization also resolves superclass descriptors, so java.lang.Number is listed to
     * let Integer and Float through. "[F" is the type name of a float array.
     */
    private static final List<String> STORED_TYPES = Arrays.asList("java.util.ArrayList", "java.util.Arrays$ArrayList",
            "java.lang.String", "java.lang.Number", "java.lang.Integer", "java.lang.Float", "java.lang.Boolean", "[F");
    public String propertyPath = "";

    public PropertyStore(String path) {
        super();
        this.propertyPath = path;
    }

    @SuppressLint("SdCardPath")
    public static PropertyStore getInstance() {
        // The app's storage folder: current Android refuses writes to /sdcard.
        return getInstance(AppInfo.appContext);
    }

    @SuppressLint("SdCardPath")
    public static PropertyStore getInstance(Context context) {
        String PropertyPath = AppStorage.getStorageDir(context) + "/com_workshophk_t2rcmecy";
        return getInstance(PropertyPath);
    }

    /**
     * Errors creating or loading the file are only printed, so the caller still gets a store,
     * which is empty when nothing could be read.
     */
    public static PropertyStore getInstance(String PropertyPath) {
        File f = new File(PropertyPath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PropertyStore property = new PropertyStore(PropertyPath);
        try (InputStream is = new FileInputStream(f)) {
            property.load(is);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return property;
    }

    /**
     * The whole table is rewritten, not just this entry. A write failure is printed, and the entry
     * then exists only in memory.
     */
    public Object put(String key, String value) {
        super.put(key, value);
        try (FileOutputStream out = new FileOutputStream(propertyPath)) {
            store(out, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public Object setProperty(String key, String value) {
        super.setProperty(key, value);
        try (FileOutputStream out = new FileOutputStream(propertyPath)) {
            store(out, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the new value, not the previous one that Properties.setProperty would give.
        return value;
    }

    /**
     * The object and all it references must be Serializable, or writeObject throws. Its types must
     * also be ones read accepts, or reading it back fails with InvalidClassException. The Base64
     * text goes through setProperty, so it reaches the file at once.
     */
    public void write(String key, Object object) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();

        ObjectOutputStream objectOutputStream =
                new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(object);

        byte[] bytes = byteArrayOutputStream.toByteArray();

        String objectStr = new String(Base64.encode(bytes,
                Base64.DEFAULT));
        setProperty(key, objectStr);

    }

    public Object read(String key) throws IOException,
            ClassNotFoundException,NullPointerException {
        // A missing key gives null here, which is why NullPointerException is declared.
        String objectStr = (String) get(key);
        byte[] bytes = Base64.decode(objectStr, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(bytes);
        ObjectInputStream inputStream =
                new ObjectInputStream(byteArrayInputStream) {
                    // Only the types that write stores: the models, their lists, boxes and arrays of these.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // The pattern strips object-array markers, so "[Lapp.model.ImageRegion;"
                        // becomes "app.model.ImageRegion" and is checked like its element type,
                        // while primitive arrays such as "[F" keep their name.
                        String type = desc.getName().replaceFirst("^\\[+L(.*);$", "$1");
                        if (!type.startsWith("app.model.") && !STORED_TYPES.contains(type))
                            throw new InvalidClassException(desc.getName(), "not a stored type");
                        return super.resolveClass(desc);
                    }
                };
        Object object = inputStream.readObject();
        return object;
    }
}
