/*
 * Stores objects as UTF-8 JSON under a key in the "entity" storage area through StorageRequest.
 * write serializes with JsonHelper and forces the write. readEntity reads the bytes, decodes them
 * and parses them back to the given type. delete removes the key.
 */
package com.baidu.miaoda.common.storage;

import android.text.TextUtils;

import com.baidu.common.helper.Charsets;
import com.baidu.common.helper.JsonHelper;
import com.baidu.storage.request.StorageRequest;

import java.lang.reflect.Type;

public class EntityStore {
    public static <T> T readEntity(String key, Type type) {
        StorageRequest request = new StorageRequest("entity", key, StorageRequest.Operation.READ);
        // Returns null for a failed read, for empty content, or for JSON that does not parse as
        // the given type.
        if (!request.execute()) {
            return null;
        }
        String str = new String(request.getContent(), Charsets.UTF_8);
        if (!TextUtils.isEmpty(str)) {
            try {
                return JsonHelper.fromJson(str, type);
            } catch (Exception e2) {
                // An entry that fails to parse is deleted, so later reads return null at once
                // instead of failing again.
                EntityStore.delete(key);
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean delete(String key) {
        StorageRequest request = new StorageRequest("entity", key, StorageRequest.Operation.DELETE);
        boolean result = request.execute();
        return result;
    }

    public static boolean write(String key, Object entity) {
        StorageRequest request = new StorageRequest("entity", key, StorageRequest.Operation.WRITE_FORCE);
        boolean result = false;
        try {
            String json = JsonHelper.toJson(entity);
            request.setContent(json.getBytes(Charsets.UTF_8));
            result = request.execute();
        } catch (Exception e) {
            return result;
        }
        return result;
    }
}
