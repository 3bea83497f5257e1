package cn.lorvaria.dayspeedassist.data;

import java.io.Serializable;

/**
 * One tab of a tab page: its label, its id and the query key the id is sent under.
 */
public class NameDatas implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int id;
	private String type;

	public NameDatas(String name, int id, String type) {
		this.name = name;
		this.id = id;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
