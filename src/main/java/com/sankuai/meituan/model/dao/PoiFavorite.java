/*
 * Pairs a POI id with an index, and defines equality and hashing by the POI id alone, so two
 * favorites for one POI match in hash-based collections regardless of index.
 */
package com.sankuai.meituan.model.dao;

public class PoiFavorite {

    private Long poiId;
    private Integer index;

    public PoiFavorite() {
    }

    public PoiFavorite(Long poiId, Integer index) {
        this.poiId = poiId;
        this.index = index;
    }

    public Long getPoiId() {
        return poiId;
    }

    /** Favorites referring to the same POI are equal. */
    @Override
    public boolean equals(Object o) {
        // Non-favorites and favorites with different ids fall back to identity; poiId must be
        // non-null here.
        if (!(o instanceof PoiFavorite)) {
            return super.equals(o);
        }
        else if (this.poiId.equals(((PoiFavorite)o).getPoiId())) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits, e.g. 4294967297L hashes to 1.
        return poiId.intValue();
    }

}
