package panel;

/**
 * The other party of one private message conversation: its id, the message's id, its name and
 * avatar, and how many messages are unread; the shown code always leaves flag at 0. The
 * no-argument constructor fills every field with a non-null value.
 */
public final class UpdateItem {
	public UpdateItem() {
		this.id = "";
		this.messageId = "";
		this.name = "";
		this.avatar = new DownloadItem();
		this.count = "";
		this.flag = 0;
	}

	public UpdateItem(String id, String messageId, String name, DownloadItem avatar,
			String count) {
		this.id = id;
		this.messageId = messageId;
		this.name = name;
		this.avatar = avatar;
		this.count = count;
		this.flag = 0;
	}

	public final DownloadItem getAvatar() {
		return this.avatar;
	}

	public final String getMessageId() {
		return this.messageId;
	}

	public final String getName() {
		return this.name;
	}

	public final String getCount() {
		return this.count;
	}

	public final String getId() {
		return this.id;
	}

	public final int getFlag() {
		return this.flag;
	}

	private String id;

	private String messageId;

	private String name;

	private DownloadItem avatar;

	private String count;

	private int flag;
}
