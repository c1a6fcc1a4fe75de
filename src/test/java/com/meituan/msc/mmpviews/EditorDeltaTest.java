/*
 * Checks the editor's Delta content model through its list of ops. One test shows an insert made
 * after a delete merging with the text before that delete. Another shows a ranged delete trimming
 * every insert op it spans, and the last shows text inserted at a line's start landing once in the
 * op that follows.
 */
package com.meituan.msc.mmpviews;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.mmpviews.editor.delta.Delta;
import com.meituan.msc.mmpviews.editor.delta.Op;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The editor's content model: the merge and delete rules of its delta. */
@RunWith(RobolectricTestRunner.class)
public class EditorDeltaTest {

    @Test
    public void textPushedAfterADeleteJoinsTheTextBeforeIt() {
        Delta delta = new Delta("a", null);
        // Deleting 2 from a one-character text leaves a delete op after the insert "a". The "b"
        // pushed next is expected before that delete and merged into "a".
        delta.delete(2);
        delta.insert("b", null);
        assertEquals(Arrays.asList(Op.insertOp("ab"), Op.deleteOp(2)), delta.ops);
    }

    @Test
    public void deletingARangeCutsEachTextOpItCrosses() {
        Delta delta = new Delta("abc", null);
        delta.append(new Delta("def", null));
        // Starting at index 2, the range of 2 takes "c" from "abc" and "d" from "def". That leaves
        // two ops and 6 - 2 = 4 characters.
        delta.deleteAt(2, 2);
        assertEquals(Arrays.asList(Op.insertOp("ab"), Op.insertOp("ef")), delta.ops);
        assertEquals(4, delta.length());
    }

    @Test
    public void textTypedAtTheStartOfALineIsInsertedOnce() {
        Delta delta = new Delta("ab\n", null);
        delta.append(new Delta("cd", null));
        // Index 3 is just past "ab\n", so "X" joins the start of the "cd" op and is not also added
        // to the first op.
        delta.insertTextAt(3, "X");
        assertEquals(Arrays.asList(Op.insertOp("ab\n"), Op.insertOp("Xcd")), delta.ops);
    }
}
