/*
 * Static wrappers that store and fetch string values by key through the shared kmgKvdb store.
 */
package github.com.bronze1man.kmg.kmgKvdb;

import com.kmgAndroid.kmgKvdb;

public class kmgKvdbSetStorager {

    public static void kmgKvdbAndroidSet(final String key,final String value){
        kmgKvdb.Set(key,value);
    }
    public static String kmgKvdbAndroidGet(String key){
        return kmgKvdb.Get(key,String.class);
    }
}
