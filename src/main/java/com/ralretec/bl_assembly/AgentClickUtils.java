/*
 * Click listener that spots a burst of rapid clicks on a view and fires an agent callback. Every
 * click is still passed on to an optional wrapped listener. Clicks belong to one burst while each
 * comes within 1000 ms of the one before.
 */
package com.ralretec.bl_assembly;

import android.view.View;

import com.dlhm.union.b_common.utils.LogUtil;

public class AgentClickUtils implements View.OnClickListener {

    /**
     * Clicks after the first one in the current burst; reset to 0 after a gap or after the agent
     * fires.
     */
    private int mClickCount = 0;
    private int mMaxClickTime;
    private long lastClickTime = 0;
    private OnAgentClickListener mAgentClickListener;
    private View.OnClickListener mOnClickListener;

    public AgentClickUtils(int maxClickTime,OnAgentClickListener agentClickListener,
                           View.OnClickListener onClickListener){
        mMaxClickTime = maxClickTime;
        mOnClickListener = onClickListener;
        mAgentClickListener = agentClickListener;
    }

    public AgentClickUtils(int maxClickTime,OnAgentClickListener agentClickListener){
        this(maxClickTime,agentClickListener,null);
    }

    public void setOnAgentClickListener(OnAgentClickListener agentClickListener) {
        mAgentClickListener = agentClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis= System.currentTimeMillis();
        // A gap over 1000 ms restarts the count at 0, so the first click of a burst counts as 0;
        // with maxClickTime 5, the sixth quick click reaches 5 and fires.
        if((currentTimeMillis-lastClickTime)<=1000){
            mClickCount++;
        }else {
            mClickCount = 0;
        }
        lastClickTime = currentTimeMillis;
        // A maxClickTime of 0 or less fires on every click.
        if(mClickCount>=mMaxClickTime){
            LogUtil.d("AgentClickUtils attach" );
            mClickCount = 0;
            if(mAgentClickListener!=null){
                mAgentClickListener.OnAgentClick();
            }
        }

        // Runs after the agent check on every click, whether the agent fired or not.
        if(mOnClickListener!=null){
            mOnClickListener.onClick(v);
        }
    }

    public interface OnAgentClickListener{
        void OnAgentClick();
    }
}
