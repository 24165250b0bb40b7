/*
 * Click handler that reports its owning item first and then launches it.
 */
package panel;

import android.view.View;

final class TaoBaoClickListener implements View.OnClickListener {
	final TaoBaoPanelItem owner;
	TaoBaoClickListener(TaoBaoPanelItem owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		owner.report();
		owner.launch();
	}
}
