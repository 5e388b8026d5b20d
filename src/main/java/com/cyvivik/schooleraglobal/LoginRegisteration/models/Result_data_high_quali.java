/*
 * Holds one list of HigQuaList entries, which stays null until it is set or filled from a
 * response.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import java.util.ArrayList;

public class Result_data_high_quali
	{
	private ArrayList<HigQuaList>	list;

	public ArrayList<HigQuaList> getList()
		{
		return list;
		}

	public void setList(ArrayList<HigQuaList> list)
		{
		this.list = list;
		}

	}
