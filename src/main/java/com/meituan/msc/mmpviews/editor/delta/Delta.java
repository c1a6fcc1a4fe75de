/*
 * Holds rich text as an ordered list of Op entries, which insert text or embedded maps, retain or
 * delete, and Gson serializes the list under "ops". A position is a running sum of Op.length.
 * deleteAt, insertTextAt and insertImageAt walk the ops to find the one covering an index, then
 * edit or split ops in place. push merges consecutive deletes, places an insert ahead of a
 * trailing delete, and joins adjacent text inserts or retains when their attributes match. equals
 * and hashCode depend only on ops.
 */
package com.meituan.msc.mmpviews.editor.delta;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.mmpviews.editor.utils.DeltaAttributes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@Keep
public class Delta implements Serializable {

    @SerializedName("ops")
    public List<Op> ops = new ArrayList<>();

    /**
     * Marked transient, so neither Gson output nor Java serialization includes it.
     */
    public transient AtomicInteger loadingImageCount = new AtomicInteger(0);

    private static final Gson sGson;

    static {
        PaladinFacade.recordId(529897028338741080L);
        sGson = new Gson();
    }

    public Delta() {
        this.ops = new ArrayList<>();
    }

    /**
     * A JSON object supplies its "ops" field, and a JSON array is read as the ops themselves. An
     * empty string, or any other leading character, keeps the empty list from the field
     * initializer.
     */
    public Delta(String json) {
        if (TextUtils.isEmpty(json)) {
            // deltaJSON 为空，返回空的delta
            return;
        }

        if (json.startsWith("{")) {
            Delta newDelta = sGson.fromJson(json, Delta.class);
            if (newDelta != null) {
                this.ops = newDelta.ops;
            }
        } else if (json.startsWith("[")) {
            this.ops = sGson.fromJson(json, new TypeToken<List<Op>>() {
            }.getType());
        }

    }

    public Delta(String text, Map<String, Object> attributes) {
        this.ops = new ArrayList<>();
        this.ops.add(Op.insertOp(text, attributes));
    }

    public void append(Delta other) {
        // The check uses the summed length, so an other whose ops add up to 0 is skipped as well.
        if (other == null || other.length() == 0) {
            return;
        }

        this.ops.addAll(other.ops);
    }

    /**
     * Example: ops "hello","world", deleteAt(3,4). The first op spans [0,5), fromIndex 3, toIndex
     * min(5,7)=5, giving "hel". The second spans [5,10), fromIndex 0, toIndex 2, giving "rld".
     */
    public void deleteAt(int start, int length) {
        int curIndex = 0;
        Iterator<Op> it = this.ops.iterator();
        while (it.hasNext()) {
            // The check runs before reading the next op, so ops after the range are never visited.
            if (curIndex >= start + length) {
                //已经删除完毕，即使后面仍有内容，也无需继续删除
                break;
            }
            Op op = it.next();
            int opIndexStart = curIndex;
            int opLength = Op.length(op);
            curIndex += opLength;
            //计算当前op的内容范围 [opIndexStart, opIndexEnd)
            int opIndexEnd = opIndexStart + opLength;
            // Ops that only touch the range at an edge, such as one ending exactly at start, count
            // as outside it.
            boolean skipped = opIndexEnd <= start || opIndexStart >= start + length;
            if (skipped) {
                continue;
            }
            int fromIndex = Math.max(0, start - opIndexStart);
            int toIndex = Math.min(opLength, start + length - opIndexStart);
            if (op.insert instanceof String) {
                String content = (String) op.insert;
                String deletedContent = content.substring(0, fromIndex) + content.substring(toIndex);
                if (deletedContent.isEmpty()) {
                    // 如果删除的内容覆盖原文本，无需再保留这段文本
                    it.remove();
                } else {
                    op.insert = deletedContent;
                }
            } else {
                // 因为Embed不能够被编辑，原内容不可能只删除一部分，因此fromIndex和toIndex应该覆盖Embed的范围
                it.remove();
            }
        }
    }

    /**
     * Example: [delete 3] plus push(delete 2) gives [delete 5]. ["ab", delete 3] plus push(insert
     * "x") steps index back to 1, so "x" merges into "ab" or is added before the delete.
     */
    public Delta push(Op op) {
        int index = this.ops.size();
        Op lastOp = null;
        if (index > 0) {
            lastOp = this.ops.get(index - 1);
            //如果当前op是删除, 前面一个op也是删除的，就合并到一起。
            //如果当前op要插入文字或者图片，注意需要合并到前一个insert操作，跳到前一个insert操作已继续往前
        }

        if (lastOp != null) {
            if (op.delete > 0 && lastOp.delete > 0) {
                lastOp.delete += op.delete;
                return this;
            }

            if (lastOp.delete > 0 && op.insert != null) {
                // Lowering index makes both the merge targets and the final add point land before
                // the trailing delete.
                index--;
                if (index > 0) {
                    lastOp = this.ops.get(index - 1);
                } else {
                    lastOp = null;
                }
                if (lastOp == null) {
                    //删除操作前面没有其他操作，直接插到最前面
                    this.ops.add(0, op);
                    return this;
                }
            }

            // Merging happens only when DeltaAttributes.sameAttributes reports a match; otherwise
            // the op is added as a separate entry.
            if (DeltaAttributes.sameAttributes(op.attributes, lastOp.attributes)) {
                if (op.insert instanceof String && lastOp.insert instanceof String) {
                    // The merged op is rebuilt from the joined text; the new op's attributes are
                    // copied onto it only when they are non-null.
                    this.ops.set(index - 1, Op.insertOp((String) lastOp.insert + (String) op.insert));
                    if (op.attributes != null) {
                        this.ops.get(index - 1).attributes = op.attributes;
                    }
                    return this;
                } else if (op.retain > 0 && lastOp.retain > 0) {
                    this.ops.set(index - 1, Op.retainOp(op.retain + lastOp.retain));
                    if (op.attributes != null) {
                        this.ops.get(index - 1).attributes = op.attributes;
                    }
                    return this;

                }
            }
        }

        // Adds at index, which lies before the trailing delete when that branch lowered it, and at
        // the end otherwise.
        this.ops.add(index, op);

        return this;
    }

    public boolean endWithNewLine() {
        // 有空delta的情况，值为true
        return this.ops.isEmpty() || this.ops.get(this.ops.size() - 1).insert instanceof String && TextUtils.equals((String) this.ops.get(this.ops.size() - 1).insert, "\n");
    }

    public Delta insert(int retain, Map<String, Object> attributes) {
        if (retain <= 0) {
            return this;
        }
        // Despite the parameter name, this builds an insert op whose payload is the int, boxed as
        // an Integer.
        return push(Op.insertOp(Integer.valueOf(retain), attributes));
    }

    public Delta insert(Map<String, Object> embed, Map<String, Object> attributes) {
        // The HashMap copy keeps later changes to the caller's map out of the op.
        Map<String, Object> embedMap = new HashMap<>(embed);
        return push(Op.insertOp(embedMap, attributes));
    }

    public Delta insert(String text, Map<String, Object> attributes) {
        // A null text throws NullPointerException here, before push is reached.
        if (text.isEmpty()) {
            return this;
        }
        return push(Op.insertOp(text, attributes));
    }

    public void insertImageAt(int index, JSONObject imageObj) {
        // Clamps the index into [0, length()], so -5 becomes 0 and any index past the end appends.
        final int safeIndex = Math.max(0, Math.min(index, length()));
        Map<String, Object> embed = new HashMap<>();
        embed.put("image", imageObj.optString("src"));
        // Changes the caller's JSONObject: src and nativeTag are removed, and the remaining keys
        // become the image op's attributes.
        imageObj.remove("src");
        if (imageObj.has("nativeTag")) {
            imageObj.remove("nativeTag");
        }
        Op imageOp = Op.insertOp(embed, ConversionUtil.convertJSONToMap(imageObj));
        if (safeIndex == this.length()) {
            this.ops.add(imageOp);
            return;
        }
        int curIndex = 0;
        int targetIndex = -1;
        Op targetOp = null;
        for (Op op : this.ops) {
            int opLength = Op.length(op);

            // Example: a single op "hello", index 2. It is split into "he", then the image, then
            // "llo" carrying the original attributes.
            if (safeIndex >= curIndex && safeIndex < curIndex + opLength) {
                //可以插入insert了
                if (op.insert instanceof String) {
                    // At the start of a text op the image goes before it, and the op is not split.
                    if (safeIndex == curIndex) {
                        //直接插入这个op的前面
                        targetIndex = this.ops.indexOf(op);
                        break;
                    }

                    int opIndex = safeIndex - curIndex;
                    String opStartStr = ((String) op.insert).substring(0, opIndex);
                    String opEndStr = ((String) op.insert).substring(opIndex);
                    //先拆成两部分
                    op.insert = opStartStr;
                    if (!TextUtils.isEmpty(opEndStr)) {
                        targetOp = Op.insertOp(opEndStr);
                        targetOp.attributes = op.attributes;
                    }
                    targetIndex = this.ops.indexOf(op) + 1;
                    break;
                } else if (op.insert instanceof Map) {
                    // An index inside an embed places the image after that embed.
                    targetIndex = this.ops.indexOf(op) + 1;
                    break;
                }
            }
            curIndex += opLength;
        }
        // If no text or embed op covers the index, for example when only retain or delete ops span
        // it, the image is not added.
        if (targetIndex > -1) {
            this.ops.add(targetIndex, imageOp);
        }
        if (targetOp != null) {
            this.ops.add(targetIndex + 1, targetOp);
        }
    }

    /**
     * Text added into an existing op takes on that op's attributes; text added as a new op has no
     * attributes. Index 0 prepends to a leading text op, and an index at the end appends through
     * append.
     */
    public void insertTextAt(int index, String text) {
        final int safeIndex = Math.max(0, Math.min(index, length()));
        if (safeIndex == 0) {

            if (this.ops.size() == 0) {
                this.ops.add(0, Op.insertOp(text));
            } else {
                Op firstOp = this.ops.get(0);
                if (firstOp.insert instanceof String) {
                    StringBuilder sb = new StringBuilder((String) firstOp.insert);
                    sb.insert(0, text);
                    firstOp.insert = sb.toString();
                } else {
                    this.ops.add(0, Op.insertOp(text));
                }
            }
            return;
        } else if (safeIndex == this.length()) {
            this.append(new Delta(text, null));
            return;
        }
        int curIndex = 0;
        int targetIndex = -1;
        for (int i = 0; i < this.ops.size(); i++) {
            Op op = this.ops.get(i);
            int opLength = Op.length(op);
            // Uses curIndex < index <= end, so an index on a boundary belongs to the op before it,
            // unlike insertImageAt, which gives it to the op after.
            if (safeIndex > curIndex && safeIndex <= curIndex + opLength) {
                //可以插入insert了
                if (op.insert instanceof String) {
                    //插入op里面
                    if (safeIndex == curIndex + opLength) {
                        // Example: ops "ab\n","cd", index 3. The first op ends with a newline and
                        // the next is text, so the text goes to the front of the next op: "Xcd".
                        if (((String) op.insert).endsWith("\n")) {
                            //插入新行

                            if (i != this.ops.size() - 1 && this.ops.get(i + 1).insert instanceof String) {
                                //如果新行的后一个op不是一个embed，直接复用就行了
                                StringBuilder sb = new StringBuilder((String) this.ops.get(i + 1).insert);
                                sb.insert(0, text);
                                this.ops.get(i + 1).insert = sb.toString();
                            } else {
                                //直接插入这个op的后面
                                targetIndex = i + 1;
                            }
                            break;
                        }
                    }

                    // Also reached at the end of an op that does not end in "\n", where the text
                    // is appended to that op.
                    StringBuilder sb = new StringBuilder((String) op.insert);
                    sb.insert(safeIndex - curIndex, text);
                    op.insert = sb.toString();
                    break;
                } else {
                    //直接插入这个op的后面
                    targetIndex = i + 1;
                    break;
                }
            }
            curIndex += opLength;
        }

        if (targetIndex > -1) {
            this.ops.add(targetIndex, Op.insertOp(text));
        }
    }

    public int length() {
        int length = 0;

        for (Op op : this.ops) {
            length += Op.length(op);
        }

        return length;
    }

    public Delta delete(int length) {
        if (length <= 0) {
            return this;
        }
        return push(Op.deleteOp(length));
    }

    /**
     * Every op receives the same id, which RenderBlock uses to tie the ops to their block.
     */
    public void setRenderBlockHash(int hash) {
        Iterator<Op> it = this.ops.iterator();

        while (it.hasNext()) {
            Op op = it.next();
            op.renderBlockId = hash;
        }
    }

    @Override
    public String toString() {
        // The JSON holds only "ops"; transient and static fields are left out.
        return sGson.toJson(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Delta) {
            Delta cmp = (Delta) obj;
            // Equality depends on Op.equals for each element, in order.
            return ops.equals(cmp.ops);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ops.hashCode();
    }

}
