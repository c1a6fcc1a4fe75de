/*
 * Maps a group id plus an item id to a stable int id, returning the same id for a repeated pair
 * and rehashing when a hash is already taken. Ids 0, 1 and 2 are reserved up front, so generated
 * ids never equal them, while 0 is returned for null input. getItemId keeps one ItemKeyBuilder per
 * template id, builds the item key from position and template node, then hands it to generateId.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.meituan.android.mrn.component.list.turbo.data.ItemPosition;

import java.util.HashMap;
import java.util.HashSet;

public class ItemIdGenerator {
    public HashMap<String, Integer> idsByKey;
    public HashSet<Integer> usedIds;
    public HashMap<String, ItemKeyBuilder> keyBuilders;

    public ItemIdGenerator() {
        idsByKey = new HashMap<>();
        usedIds = new HashSet<>();
        keyBuilders = new HashMap<>();
        usedIds.add(0);
        usedIds.add(1);
        usedIds.add(2);
    }

    //根据两段字符串生成唯一的int id，hash冲突时把旧id拼到前面重新hash
    public int generateId(String groupId, String itemId) {
        if (itemId == null || groupId == null) {
            return 0;
        }

        // Plain concatenation, so groups "ab" with item "c" and "a" with "bc" share one key and
        // one id.
        String key = groupId + itemId;
        Integer exists = idsByKey.get(key);
        if (exists != null) {
            return exists;
        }
        int id = key.hashCode();
        StringBuilder pattern = new StringBuilder(key);
        while (usedIds.contains(id)) {
            // On collision the taken id's decimal text is prefixed, e.g. hash h taken means the
            // next try hashes "h" + key, repeating until a free id appears.
            pattern.insert(0, id);
            id = pattern.toString().hashCode();
        }
        usedIds.add(id);
        idsByKey.put(key, id);
        return id;
    }

    public int getItemId(ItemPosition position, TurboNode templateNode) {
        ItemKeyBuilder itemKeyBuilder = keyBuilders.get(templateNode.mTemplateId);
        if (itemKeyBuilder == null) {
            itemKeyBuilder = new ItemKeyBuilder();
            keyBuilders.put(templateNode.mTemplateId, itemKeyBuilder);
        }
        String nodeItemId = itemKeyBuilder.buildKey(position, templateNode);
        int id = generateId(templateNode.mTemplateId, nodeItemId);
        return id;
    }
}
