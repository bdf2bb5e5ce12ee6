package com.dianping.archive;

/**
 * Decoder an MApiRequest carries for its typed result.
 */
public interface ArchiveDecoder<T> {
}
