package com.example.logic;

import java.util.ArrayList;

/** Small replacement for the app's picture-folder record: the folder's name and its image paths. */
public class FileTraversal {
	public String filename;
	public ArrayList<String> filecontent = new ArrayList<String>();
}
