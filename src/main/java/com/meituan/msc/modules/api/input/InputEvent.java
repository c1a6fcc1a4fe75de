package com.meituan.msc.modules.api.input;

/** An input (keyboard) event handed to a page. */
public interface InputEvent {
}
