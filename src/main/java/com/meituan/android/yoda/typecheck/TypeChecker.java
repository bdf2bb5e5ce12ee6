/*
 * Parses a server string of verification type codes into integer lists, with groups separated by
 * '|' and codes within a group separated by ','. It also keeps a second list holding only the
 * groups in which TypeDescriptions knows every code. The constructor parses and then filters once,
 * so both lists are fixed once create returns. The supported list holds the same group objects as
 * the original list, so a caller can map a supported group back to its original position with
 * indexOfOriginType.
 */
package com.meituan.android.yoda.typecheck;

import android.text.TextUtils;

import com.meituan.android.yoda.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class TypeChecker {

    private static String TAG = TypeChecker.class.getSimpleName();

    // 后台返回的一串数据 -- | -- 的分隔符正则
    private static final Pattern PIPE_PATTERN = Pattern.compile("\\|");

    // 每个分组(一组数字)均是以逗号分隔的
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    // 后台返回的一串数字
    /**
     ""
     null
     "1,2|3,4|5,6"
     也有可能只有一组
     "1,2,3"
     */
    private ArrayList<ArrayList<Integer>> originTypeList;

    // 全部支持的类型数字
    private ArrayList<ArrayList<Integer>> supportTypeList;

    private TypeChecker(String types) {
        // 初始化
        originTypeList = new ArrayList<>(8);
        // 解析后台返回的那串数字,分组后,根据不同组,获取对应不同的类型数字
        parseTypeGroups(types, originTypeList);

        // 初始化
        supportTypeList = new ArrayList<>(8);
        // 筛选从后台返回数据中,判定我们客户端是支持的类型,筛选后加入supportTypeList
        filterSupported(supportTypeList, originTypeList);
    }

    public static TypeChecker create(String types) {
        return new TypeChecker(types);
    }

    /**
     * 解析后台返回的那串数字,分组后,根据不同组,获取对应不同的类型数字
     *
     * @param types           后台返回的一串数字
     * @param outTypes        类型数字的集合
     */
    private void parseTypeGroups(String types, ArrayList<ArrayList<Integer>> outTypes) {
        if (!TextUtils.isEmpty(types)) {  // ""
            // 把后台返回的那串数字,根据|分组后,获取一个类型数组，例如 1,2|3,4|5,6 则可切分成"1,2" "3,4" "5,6"
            String[] typeGroups = PIPE_PATTERN.split(types.trim());
            for (String typeGroup : typeGroups) {
                if (!TextUtils.isEmpty(typeGroup)) {  // 排除空字符串的情况
                    ArrayList<Integer> list = new ArrayList<>(4);  // 初始容量为4
                    // typeGroup是类似"1,2"这样的字符串,分组后,获取一组类型数字,根据不同组,获取对应不同的类型数字
                    parseTypes(typeGroup, list);
                    // A group that parses to no numbers, such as ",", is still added here but can
                    // never reach the supported list.
                    outTypes.add(list);  // 添加到list中 [[1,2][3,4][5,6]]
                }
            }
        }
    }

    /**
     * 筛选从后台返回数据中,判定我们客户端是支持的类型
     *
     * @param supportTypes       全部支持的类型
     * @param originTypeList     后台返回的那串数字
     */
    private void filterSupported(List<ArrayList<Integer>> supportTypes, List<ArrayList<Integer>> originTypeList) {
        // supportTypes = [] originTypeList = [[1,2][3,4][5,6]]
        if (supportTypes != null && originTypeList != null) {
            for (ArrayList<Integer> list : originTypeList) {  // 分组后的每一组
                for (int order = 0; order < list.size(); order++) {  // 依次遍历获取一组类型数字中的每一个数字
                    int type = list.get(order);
                    if (TypeDescriptions.isKnownType(type)) {  // 判定我们客户端是支持的类型
                        // A group is added only on reaching its last index, which happens only if
                        // no earlier code hit the break; e.g. with 999 unknown, [1,2] is kept and
                        // [3,999] is skipped.
                        if (order == list.size() - 1) {  // 仅当一组中的全部类型都支持时才加入
                            supportTypes.add(list);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 解析类似"1,2"这样的字符串,获取一组类型数字,根据不同组,获取对应不同的类型数字
     *
     * @param typeString     后台返回的一串数字中的一组数字，例如 "1,2"
     * @param outTypes       一组类型数字 [1,2]
     */
    private void parseTypes(String typeString, ArrayList<Integer> outTypes) {
        // Tokens are not trimmed one by one; each goes to CommonUtils2.parseInt as is.
        String[] types = COMMA_PATTERN.split(typeString.trim());
        for (String type : types) {
            outTypes.add(CommonUtils2.parseInt(type));
        }
    }

    /** 后台返回的那串数字,分组的总组数 */
    public int originTypeCount() {
        return originTypeList.size();
    }

    /** 找到此集合在原始集合中的索引 */
    public int indexOfOriginType(ArrayList<Integer> originTypes) {
        // List.indexOf matches by equal contents, so for two groups with the same codes the first
        // index is returned, and -1 if none matches.
        return originTypeList.indexOf(originTypes);
    }

    /** 得到原始集合中的某一组 */
    public ArrayList<Integer> getOriginType(int originTypesIndex) {
        // Only indexes past the end yield null, and the index must not be negative; for "1,2|3",
        // index 1 gives [3] and index 2 gives null.
        if (originTypesIndex >  originTypeCount() - 1) {
            return null;
        }
        return originTypeList.get(originTypesIndex);
    }

    /** 全部支持的类型总组数 */
    public int supportTypeCount() {
        return supportTypeList.size();
    }

    /** 从supportTypes中找出对应的列表 */
    public ArrayList<Integer> getSupportType(int supportTypesIndex) {
        if (supportTypesIndex > supportTypeCount() - 1) {
            return null;
        }
        return supportTypeList.get(supportTypesIndex);
    }

    @Override
    public String toString() {
        // super.toString appends the default class name and hash after the closing brace.
        return "TypeChecker{" +
                "originTypeList=" + originTypeList +
                ", supportTypeList=" + supportTypeList +
                '}' + super.toString();
    }
}
