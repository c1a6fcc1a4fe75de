/*
 * Checks JsonUtils in both directions, with Gson TypeTokens supplying generic types. An entity
 * with nested lists round-trips, map names go through the key converter with the last duplicate
 * winning, and types the converter cannot build or whose contents disagree raise
 * ConversionException. Reply shows a type variable resolved from the token's type argument.
 */
package com.meituan.android.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.turbo.exceptions.ConversionException;
import com.sankuai.meituan.ipredownload.MainSubBundleEntity;
import com.sankuai.meituan.ipredownload.ResEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Deque;
import java.util.Map;

/** Turbo's JSON conversion: entity classes, map keys and the error paths of its converters. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void entityRoundTripsThroughJson() throws Exception {
        // The unknown field is skipped when reading, and the nested list holds one
        // MainSubBundleEntity with an int and a list of strings.
        String json = "{\"channel\":\"c1\",\"isDDD\":true,\"unknown\":[1,2],"
                + "\"mainSubBundleEntityList\":[{\"mainBundle\":\"m\",\"needMain\":1,\"subBundlesList\":[\"s1\",\"s2\"]}]}";
        ResEntity entity = JsonUtils.fromJson(ResEntity.class, json);
        assertEquals("c1", entity.channel);
        assertTrue(entity.isDDD);
        MainSubBundleEntity bundle = entity.mainSubBundleEntityList.get(0);
        assertEquals(1, bundle.needMain);
        assertEquals("s2", bundle.subBundlesList.get(1));

        String written = JsonUtils.toJson(entity);
        // The written JSON contains neither changeQuickRedirect nor bundleNameList, so those
        // fields are kept out of the output.
        assertFalse(written.contains("changeQuickRedirect"));
        assertFalse(written.contains("bundleNameList"));
        ResEntity again = JsonUtils.fromJson(ResEntity.class, written);
        assertEquals("m", again.mainSubBundleEntityList.get(0).mainBundle);
        // Reading the written text back yields the same nested values, so nothing needed is lost
        // in the round trip.
        assertEquals(bundle.subBundlesList, again.mainSubBundleEntityList.get(0).subBundlesList);
    }

    @Test
    public void mapNamesAreReadWithTheKeyConverter() throws Exception {
        // The name "5" appears twice. The key converter turns it into Integer 5, and the later
        // value b replaces a.
        Map<Integer, String> map = JsonUtils.fromJson(new TypeToken<Map<Integer, String>>() { }.getType(),
                "{\"5\":\"a\",\"5\":\"b\"}");
        assertEquals("b", map.get(5));
        // Writing turns the Integer key back into the JSON name "5".
        assertEquals("{\"5\":\"b\"}", JsonUtils.toJson(map));
    }

    @Test
    public void uncreatableTypesAndBadSizesFail() throws Exception {
        try {
            // Deque cannot be built by the converter, and the exception message names the type.
            JsonUtils.fromJson(new TypeToken<Deque<String>>() { }.getType(), "[\"a\"]");
            fail();
        } catch (ConversionException expected) {
            assertTrue(expected.getMessage().contains("Deque"));
        }
        try {
            // mSize claims 2 entries while mKeys and mValues hold only 1, and the converter
            // rejects this with that exact message.
            JsonUtils.fromJson(new TypeToken<SparseArray<String>>() { }.getType(),
                    "{\"mSize\":2,\"mKeys\":[1],\"mValues\":[\"a\"]}");
            fail();
        } catch (ConversionException expected) {
            assertEquals("Invalid mSize: 2", expected.getMessage());
        }
    }

    /** A reply that wraps its data in a type variable. */
    public static class Reply<T> {
        public int code;
        public T data;
    }

    @Test
    public void aGenericFieldIsReadAsTheWrappersTypeArgument() throws Exception {
        // The token fixes T to ResEntity, so data is built as a ResEntity and its channel field
        // can be read.
        Reply<ResEntity> reply = JsonUtils.fromJson(new TypeToken<Reply<ResEntity>>() { }.getType(),
                "{\"code\":0,\"data\":{\"channel\":\"c1\"}}");
        assertEquals("c1", reply.data.channel);
    }
}
