/*
 * Builds and walks a singly linked chain of nodes of one type: Builder appends nodes in call order
 * and returns the head, and each node reaches the rest of the chain through getNext.
 */
package com.meituan.passport.errorchain;

/**
 * 链式节点
 */
public class ChainNode<T extends ChainNode> {
    private T next;

    private T setNext(T next) {
        this.next = next;
        return this.next;
    }

    protected T getNext() {
        return next;
    }


    public static class Builder<P extends ChainNode> {
        private P head;
        private ChainNode tail;

        private Builder() {
        }

        public static <K extends ChainNode> Builder<K> create() {
            return new Builder<K>();
        }

        public Builder<P> add(P _new) {
            if(head == null) {
                head = _new;
                tail = _new;
            } else {
                // setNext returns the node it just linked, so tail moves on to the newly added
                // node.
                tail = tail.setNext(_new);
            }
            return this;
        }

        public P build() {
            return head;
        }
    }
}
