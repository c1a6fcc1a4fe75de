/*
 * A singly linked chain of handlers. Each one holds a reference to the next, typed by the
 * self-bound T, so a subclass gets its own type back from getNext.
 */
package com.meituan.passport.handler;

/**
 * A handler in a chain: each one passes on to the next.
 */
public abstract class BaseHandler<T extends BaseHandler<T>> {
    /**
     * Null for the last handler in the chain.
     */
    private T next;

    public T getNext() {
        return next;
    }

    public void setNext(T next) {
        this.next = next;
    }

    /** Links handlers in the order they are appended; build() gives the first one. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static class ChainFactory {
        private BaseHandler head;
        private BaseHandler tail;

        public static ChainFactory create() {
            return new ChainFactory();
        }

        public static ChainFactory newChain() {
            // Same as create.
            return new ChainFactory();
        }

        public ChainFactory append(BaseHandler handler) {
            // The first handler becomes the head and each later one is linked after the current
            // tail: append(a).append(b).append(c) gives a, then b, then c, and build returns a.
            if (head == null) {
                head = handler;
            } else {
                tail.setNext(handler);
            }
            tail = handler;
            return this;
        }

        public BaseHandler build() {
            // Null when nothing was appended.
            return head;
        }
    }
}
