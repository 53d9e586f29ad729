/*
 * Binds each evaluation entry into one adapter_proxy_comment row: three scale rating bars take the
 * entry's three scores, and text views show the evaluator, evaluation type, time and content. The
 * base list adapter supplies the data list and calls onBindItemHolder for each position, and
 * getLayoutId names the row layout it inflates.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.EvaluationVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.willy.ratingbar.ScaleRatingBar;

public class  CommentAdapter extends ListBaseAdapter<EvaluationVo>
{
	public CommentAdapter(Context context) 
	{
		super(context);
	}
	
	@Override
	public void onBindItemHolder(SuperViewHolder viewHolder, int position) 
	{
		ScaleRatingBar agingRatingBar = ((ScaleRatingBar)viewHolder.getView(R.id.proxy_aging_ratingbar));
		ScaleRatingBar completionRatingBar = ((ScaleRatingBar)viewHolder.getView(R.id.proxy_completion_ratingbar));
		ScaleRatingBar serviceRatingBar = ((ScaleRatingBar)viewHolder.getView(R.id.proxy_service_ratingbar));
		ImageView compIconIv = ((ImageView)viewHolder.getView(R.id.comp_icon_iv));
		TextView compContactorTv = ((TextView)viewHolder.getView(R.id.comp_contactor_tv));
		TextView evaluationTypeTv = ((TextView)viewHolder.getView(R.id.evaluation_type_tv));
		TextView evalutionTimeTv = ((TextView)viewHolder.getView(R.id.evalution_time_tv));
		TextView evaluationContentTv = ((TextView)viewHolder.getView(R.id.evaluation_content_tv));
		 
		// A null entry at this position returns before any setter runs, so the row's views keep
		// whatever they already showed.
		EvaluationVo evaluationVo = getDataList().get(position);
		if (evaluationVo == null)
		{
			return;
		}
		
		// Each score goes through Float.valueOf before setRating; the three bars map in order to
		// the first, second and third score fields.
		agingRatingBar.setRating(Float.valueOf(evaluationVo.getPjpf1()));
		completionRatingBar.setRating(Float.valueOf(evaluationVo.getPjpf2()));
		serviceRatingBar.setRating(Float.valueOf(evaluationVo.getPjpf3()));
		compContactorTv.setText(evaluationVo.getPjAccountName());
		evaluationTypeTv.setText(evaluationVo.getPjlxName());
		evalutionTimeTv.setText(evaluationVo.getPjTime());
		evaluationContentTv.setText(evaluationVo.getPjlr());
	}
	@Override
	public int getLayoutId() 
	{
		return R.layout.adapter_proxy_comment;
	}

}
