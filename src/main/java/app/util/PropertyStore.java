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
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

public class PropertyStore extends Properties {
    private static final long serialVersionUID = 1L;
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
        try {
            InputStream is = new FileInputStream(f);
            property.load(is);
            is.close();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return property;
    }

    public Object put(String key, String value) {
        super.put(key, value);
        try {
            store(new FileOutputStream(propertyPath), "utf-8");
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
        try {
            store(new FileOutputStream(propertyPath), "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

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
        String objectStr = (String) get(key);
        byte[] bytes = Base64.decode(objectStr, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(bytes);
        ObjectInputStream inputStream =
                new ObjectInputStream(byteArrayInputStream);
        Object object = inputStream.readObject();
        return object;
    }
}
