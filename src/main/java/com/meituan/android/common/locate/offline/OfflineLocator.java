/*
 * Estimates a position from weighted samples. It links every pair of samples that
 * LocationSample.isNear accepts, groups the linked samples greedily into cliques, and reports the
 * centre of the cluster that sorts first. addSample parses each sample and adds its edges to a
 * fixed 512-by-512 graph. estimateLocation then calls buildClusters, which turns the edges into
 * clusters, wraps each cluster in a SampleCluster, sorts them and builds an Android Location from
 * the first centre.
 */
package com.meituan.android.common.locate.offline;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

public class OfflineLocator {

    private final int maxSamples = 512;
    private ArrayList<LocationSample> samples = new ArrayList<LocationSample>();
    /**
     * Cell values: 1 marks an unvisited near edge, 0 no edge, and -1 an edge already placed inside
     * a cluster.
     */
    public short graph[][] = new short[maxSamples][maxSamples];
    public ArrayList<ArrayList<Integer>> clusters = new ArrayList<ArrayList<Integer>>();
    public ArrayList<LocationSample> pendingSamples = new ArrayList<LocationSample>();

    /**
     * Greedily grows a clique from edge i-j. Candidates are vertices with a nonzero edge to both i
     * and j, so edges already marked -1 still count. Each chosen vertex marks its edges to every
     * member as -1 and removes candidates it is not linked to, so each added vertex is linked to
     * all earlier members.
     */
    private void mergeClique(int i, int j) {
        ArrayList cluster = new ArrayList();
        cluster.add(i);
        cluster.add(j);
        graph[i][j] = -1;  // merged
        graph[j][i] = -1;

        ArrayList someVPool = new ArrayList();  // vertices adjacent to both i and j
        for (int k = 0; k < samples.size(); k++) {
            if (graph[i][k] != 0 && graph[j][k] != 0) {
                someVPool.add(k);
            }
        }

        while (!someVPool.isEmpty()) {
            final int n = (Integer) someVPool.get(0);
            someVPool.remove(0);

            // add into cluster
            for (Object obj : cluster) {
                int k = (Integer) obj;
                graph[n][k] = -1;
                graph[k][n] = -1;
            }
            cluster.add(n);

            // shrink the vPool
            int zz = 0;
            // Removes in place, advancing zz only when the entry is kept, so no element is
            // skipped.
            while (zz < someVPool.size()) {
                int k = (Integer) someVPool.get(zz);
                if (graph[n][k] == 0) {
                    someVPool.remove(zz);
                } else {
                    zz++;
                }
            }
        }
        clusters.add(cluster);
    }

    public ArrayList<ArrayList<Integer>> getClusters() {
        return clusters;
    }

    @SuppressLint("PrimitiveParseDetector")
    public void addSample(int type, String str, int sequence) {
        if (!TextUtils.isEmpty(str)) {
            int N = samples.size();

            String split[] = str.split("\\|");
            double weight = Double.valueOf(split[3]);

            // Type 2 samples count for 60% of their weight, so a weight of 1.0 becomes 0.6.
            if (type == 2) {
                weight = weight * 0.6;
            }
            LocationSample sample = new LocationSample(
                    Double.valueOf(split[0]),
                    Double.valueOf(split[1]),
                    (int) Double.valueOf(split[2]).doubleValue(),
                    weight,
                    System.currentTimeMillis(),
                    sequence,
                    type);

            // Once 512 samples are stored, new ones are dropped. The edge loop then runs over an
            // empty range.
            if (samples.size() < maxSamples) {
                samples.add(sample);
            }
            // Only pairs made of an older sample and the new one at index N are tested, because
            // earlier pairs already have their edges.
            for (int i = 0; i < N; i++) {
                for (int j = N; j < samples.size(); j++) {
                    if (samples.get(i).isNear(samples.get(j))) {
                        graph[i][j] = 1;
                        graph[j][i] = 1;
                    }
                }
            }

        }
    }


    /**
     * Each edge still marked 1 starts a clique, and mergeClique marks it -1 while it runs. The
     * clusters list is not cleared here, so repeated calls append to the clusters already built.
     */
    public void buildClusters() throws Exception {
        // m-clique
        for (int i = 0; i < samples.size(); i++) {
            for (int j = 0; j < samples.size(); j++) {
                if (graph[i][j] > 0) {
                    mergeClique(i, j);
                }
            }
        }
        // isolated points
        for (int i = 0; i < samples.size(); i++) {
            boolean miss = true;
            for (int j = 0; j < samples.size(); j++) {
                if (graph[i][j] > 0) {
                    // An edge still marked 1 after merging means the first pass left it unvisited.
                    throw new Exception("Non-Visited Edge");
                } else if (graph[i][j] < 0) {
                    miss = false;
                    break;
                }
            }
            // A sample with no -1 edge belongs to no clique and becomes a cluster of one.
            if (miss) {
                ArrayList cluster = new ArrayList();
                cluster.add(i);
                clusters.add(cluster);
            }
        }
    }

    @SuppressLint("PrimitiveParseDetector")
    public Location estimateLocation() throws Exception {
        ArrayList samples = null;
        buildClusters();
        ArrayList centers = new ArrayList();

        ArrayList arr = new ArrayList();
        for (ArrayList cluster : getClusters()) {
            SampleCluster sc = new SampleCluster();
            for (Object obj : cluster) {
                sc.add((LocationSample) (this.samples.get((Integer) obj)));
            }
            sc.finish();
            arr.add(sc);
        }

        if (arr.isEmpty()) {
            return null;
        }

        Collections.sort(arr);
        // At most 100 centres are collected, but only the first one, the best after the
        // SampleCluster sort, is used below.
        for (int i = 0; i < arr.size() && centers.size() < 100; i++) {
            centers.add(((SampleCluster)arr.get(i)).getCenter());
        }
        samples = centers;

        if (samples == null || samples.isEmpty()) {
            return null;
        }

        // Rounds half up to six decimals, so 39.12345678 becomes 39.123457.
        BigDecimal bdLatitude = new BigDecimal(((LocationSample) samples.get(0)).getLatitude()).setScale(6, RoundingMode.HALF_UP);
        BigDecimal bdLongitude = new BigDecimal(((LocationSample) samples.get(0)).getLongitude()).setScale(6, RoundingMode.HALF_UP);
        Location location = new Location("gears");
        location.setLatitude(bdLatitude.doubleValue());
        location.setLongitude(bdLongitude.doubleValue());
        location.setAccuracy(Math.round(((LocationSample) samples.get(0)).getAccuracy()));
        // The "from"="offline" marker is added only when the new Location has no extras bundle.
        if (location.getExtras() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "offline");
            location.setExtras(bundle);
        }

        if (!LocationUtils.isValidLocation(location)) {
            location = null;
        }
        return location;
    }
}
