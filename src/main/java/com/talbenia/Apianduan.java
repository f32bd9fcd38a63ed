/*
 * Fragment that shows a page with a back button that returns through the activity. The view is
 * inflated once and reused on later onCreateView calls.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Apianduan extends Fragment  {

	View gen;
	Zhuhuodong huodong;
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.bangninzhuangxiufanhuianniu:
				huodong.onBackPressed();
				break;


			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {

		if (gen == null) {
			gen = paramLayoutInflater.inflate(R.layout.bangninzhuangxiubuju,
					paramViewGroup, false);
			huodong = (Zhuhuodong)getActivity();
			gen.findViewById(R.id.bangninzhuangxiufanhuianniu).setOnClickListener(anniujiantingqi);
		}
		// A reused view may still be attached to its old container. Android throws when a view
		// that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}

		return gen;
	}
}
