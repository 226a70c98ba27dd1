/*
 * Plain record of one stored stat entry: its type, count, extra text and timestamp.
 */
package qrom.component.stat.model;

public final class StatField {
    /**
     * 统计类型
     */
    public int statType = 0;

    /**
     * 计数
     */
    public int value;

    /**
     * 附加信息
     */
    public String info;

    /**
     * 时间
     */
    public long timeMillis = 0;
}
