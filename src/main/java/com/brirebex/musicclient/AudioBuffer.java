/*
 * Holds recorded audio chunks in a first-in, first-out queue, so one thread can fill it while
 * another drains it in the same order.
 */
package com.brirebex.musicclient;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Audio chunks kept in order until the recognizer can take them.
 */
public final class AudioBuffer
{
    /**
     * A concurrent queue, so put and take need no locking across threads.
     */
    private final Queue<byte[]> chunks = new ConcurrentLinkedQueue<byte[]>();

    public final void put(byte[] chunk) {
        chunks.add(chunk);
    }

    /**
     * The oldest chunk, or null when none is kept.
     */
    public final byte[] take() {
        return chunks.poll();
    }

    /**
     * Under concurrent use the count can change as soon as it is read.
     */
    public final int size() {
        return chunks.size();
    }
}
