package com.ralretec.bl_assembly;

/**
 * 资源生成
 */
public final class R
{
    private R()
    {
    }

    public static final class color
    {
        private color()
        {
        }

        /**
         * R.color.common_theme  资源引用
         */
        public static final int ralretec_agent_common_theme = 0x7f05001e;
    }

    public static final class drawable {
        private drawable(){}
        public static final int ralretec_agreement_back = 0x7f070054;
        public static final int ralretec_agreement_bl_agree = 0x7f070055;
        public static final int ralretec_agreement_bl_all_cornor_bg = 0x7f070056;
        public static final int ralretec_agreement_bl_bg = 0x7f070057;
        public static final int ralretec_agreement_bl_cancel = 0x7f070058;
        public static final int ralretec_agreement_bl_icon = 0x7f070059;
        public static final int ralretec_agreement_bl_refuse = 0x7f07005a;
        public static final int ralretec_agreement_bl_top_bg = 0x7f07005b;
    }


    public static final class id
    {
        private id()
        {
        }
        public static final int ralretec_agent_agree_refuse = 0x7f080020;
        public static final int ralretec_agent_agree_sure_content = 0x7f080021;
        public static final int ralretec_agent_agree_tv_back = 0x7f080022;
        public static final int ralretec_root = 0x7f080023;
        public static final int agree_webview = 0x7f08001a;
        public static final int darkhorse_tv_title = 0x7f08003c;
        public static final int darkhorse_tv_content = 0x7f080039;
        public static final int darkhorse_tv_refuse = 0x7f08003a;
        public static final int darkhorse_tv_tips = 0x7f08003b;
        public static final int darkhorse_tv_agree = 0x7f080038;
        public static final int root = 0x7f08023d;

        public static final int dk_ll_splash_permission = 0x7f080040;
        public static final int dk_tv_splash_permission_title = 0x7f080042;
        public static final int dk_tv_splash_permission_content = 0x7f080041;
        public static final int dl_agent_image_back = 0x7f080043;

        public static final int ll_splash_content = 0x7f080059;

    }

    public static final class layout
    {
        private layout()
        {
        }
        public static final int ralretec_activity_agree_web = 0x7f0a001c;
        public static final int ralretec_activity_user_agreement = 0x7f0a001d;
        public static final int ralretec_sure_user_agreement = 0x7f0a001e;
    }



    public static final class style {
        private style(){}
        public static final int ralretec_agent_sure_dialog = 0x7f0d0169;

    }

}
