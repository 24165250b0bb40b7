package panel;

/**
 * Holds one entry; the shown code always leaves flag at 0. The no-argument constructor fills every
 * field with a non-null value.
 */
public final class UpdateItem {
	public UpdateItem() {
		this.id = "";
		this.owner = "";
		this.extra = "";
		this.count = new DownloadItem();
		this.name = "";
		this.flag = 0;
	}

	public UpdateItem(String id, String owner, String extra, DownloadItem count,
			String name) {
		this.id = id;
		this.owner = owner;
		this.extra = extra;
		this.count = count;
		this.name = name;
		this.flag = 0;
	}

	/**
	 * Returns the count field, the DownloadItem.
	 */
	public final DownloadItem getOwner() {
		return this.count;
	}

	/**
	 * Returns the owner field.
	 */
	public final String getName() {
		return this.owner;
	}

	public final String getExtra() {
		return this.extra;
	}

	/**
	 * Returns the name field.
	 */
	public final String getCount() {
		return this.name;
	}

	public final String getId() {
		return this.id;
	}

	public final int getFlag() {
		return this.flag;
	}

	private String id;

	private String owner;

	private String extra;

	private DownloadItem count;

	private String name;

	private int flag;
}
