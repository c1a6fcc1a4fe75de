package com.meituan.ai.speech.base.net.data;

import java.io.Serializable;

/** Marks a result body the speech server returns. */
public interface IResult extends Serializable {
}
