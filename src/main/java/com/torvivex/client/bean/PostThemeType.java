package com.torvivex.client.bean;

import java.io.Serializable;

public class PostThemeType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String typeId;
	private String typeName;

	@Override
	public String toString() {
		return "{\"typeId\":\"" + typeId + "\",\"typeName\":\"" + typeName + "\"}";
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
