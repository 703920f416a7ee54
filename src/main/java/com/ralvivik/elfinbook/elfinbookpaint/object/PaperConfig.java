/*
 * Serializable paper settings: a background id that is -1 until set, a paper id and a transferred
 * flag; background 1 means line paper.
 */
package com.ralvivik.elfinbook.elfinbookpaint.object;

import java.io.Serializable;

public class PaperConfig implements Serializable{
	static final long serialVersionUID = 1;

	public int backgroundId = -1;
	public String paperId;
	public boolean transferredPaper;
    
	public boolean isLinePaper(){
        return backgroundId == 1;
    }
}
