/*
 * Groups integer codes into nested classes of constants, one class per kind of field, so int
 * fields elsewhere can be compared with named values instead of bare numbers. Every group gives 0
 * to DEFAULT, which is also the value an int field holds until something is assigned.
 */
package com.baidu.apifinal.api;

public class ApiEnum {

    public static class ThankStatus {
        public static final int DEFAULT = 0; // 默认，未感谢
        public static final int THANK = 1; // 感谢
    }

    /**
     * EvaluateStatus has its own THANK value of 3, while ThankStatus.THANK is 1, so constants from
     * the two groups must not be mixed.
     */
    public static class EvaluateStatus {

        public static final int DEFAULT = 0; // 默认，未评价
        public static final int THUMBUP = 1; // 点赞
        public static final int THUMBDOWN = 2; // 点踩
        public static final int THANK = 3; // 感谢

    }

    public static class AdoptStatus {

        public static final int DEFAULT = 0; // 默认，未采纳
        public static final int APPROVE = 1; // 采纳

    }

    /**
     * These values are operations to request, while BestType below holds a resulting state;
     * ADDBEST and BEST share the number 1 but belong to different groups.
     */
    public static class AddBestOperation {

        public static final int DEFAULT = 0;
        public static final int ADDBEST = 1; // 添加最佳
        public static final int CANCELADDBEST = 2; // 取消最佳

    }

    public static class BestType {

        public static final int DEFAULT = 0;
        public static final int BEST = 1; // 最佳

    }

    public static class QuestionStatus {

        public static final int DEFAULT = 0;
        public static final int NORMAL = 1; // 正常
        public static final int TRANSCODING = 2; // 转码中
        public static final int TRANSCODINGFAIL = 3; // 转码失败

    }

    public static class GenderType {

        public static final int DEFAULT = 0; // 不填写
        public static final int MALE = 1; // 男性
        public static final int FEMALE = 2; // 女性

    }

    public static class MixContentType {

        public static final int DEFAULT = 0;
        public static final int TEXT = 1; // 文字
        public static final int IMG = 2; // 图片
        public static final int AUDIO = 3; // 音频
        public static final int VIDEO = 4; // 视频

    }

    public static class FocusOperation {

        public static final int DEFAULT = 0;
        public static final int FOCUS = 1; // 关注
        public static final int CANCELFOCUS = 2; // 取消关注

    }

    public static class UserRole {
        public static final int DEFAULT = 0;
        public static final int NORMAL = 1; // 普通用户
        public static final int EXPERT = 2; // 专家账号

    }

    /**
     * These codes are not contiguous (1, 2, then 10, 20), so a range check such as value <= 2
     * would leave out the two applying states.
     */
    public static class UserStatus {
        public static final int DEFAULT = 0;
        public static final int DELETED = 1; // 已删除
        public static final int BANNED = 2; // 已封禁
        public static final int APPLYING = 10; // 专家申请中
        public static final int APPLYFAIL = 20; // 专家审核失败
    }
}
