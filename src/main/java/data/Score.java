/*
 * Holds one user's score for one book, identified by a uuid that may be absent.
 */
package data;

public class Score {
	private String id;

	private String userID;
	
	private String bookID;
	
	private float score;
	
	public Score(String id, String userID, String bookID,float score) {
		super();	
		
		this.id=id;
		this.userID = userID;
		this.bookID = bookID;
		this.score = score;
	}//End constructor
	
	/**
	 * Leaves id null. RepositoryDb.InsertScore never reads it and returns its own uuid, which
	 * setId can then store.
	 */
	public Score(String userID, String bookID,float score) {
		super();	
		
		this.userID = userID;
		this.bookID = bookID;
		this.score = score;
	}//End constructor
	
	public String getId() {
		return id;
	}

	public String getUserID() {
		return userID;
	}
	
	public float getScore() {
		return score;
	}
	
	public String getBookID() {
		return bookID;
	}
	
	public void setId(String id) {
		this.id = id;
	}

}//# End Score class
