/*
 * Bridges a popup controller to the menu owner reached through the owning MenuButton. The popup
 * comes from the owner's overflow helper, or is null without one; open requests show the menu, and
 * close requests are refused while pendingOpen is set.
 */
package unnamed;

public final class ActionHandler extends PopupController {
	public final MenuButton owner;

	public ActionHandler(MenuButton owner, MenuButton parent) {
		super(parent);
		this.owner = owner;
	}

	@Override
	public final TransferControl getPopup() {
		PopupMenuHelper popupHelper = owner.menuOwner.overflowPopup;
		if (popupHelper == null) {
			return null;
		}
		return popupHelper.getPopup();
	}

	@Override
	public final boolean onOpenRequested() {
		MenuOwner menuControl = owner.menuOwner;
		menuControl.showMenu();
		return true;
	}

	@Override
	public final boolean onCloseRequested() {
		MenuOwner menuControl = owner.menuOwner;
		if (menuControl.pendingOpen != null) {
			return false;
		}
		menuControl.hideMenu();
		return true;
	}
}
