// Stand-in for bigkoo pickerview's CustomListener (the library is not served): receives the root of
// the caller's own picker layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
	void customLayout(View v);
}
