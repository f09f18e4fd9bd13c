/*
 * Wraps one SQLite database, opened through BooksDbHelper, in a singleton that reads and writes
 * the User, Book, Event, Comment and Score tables. Callers first call getInstance with a Context,
 * which creates the helper once, and only then use the other methods. Each method asks the helper
 * for a readable or writable database on every call. Lookups by id turn the first matching row
 * into a User or Book, or return null. List queries hand back an open Cursor that the caller must
 * close. Inserts come in two forms: one takes its uuid from BooksContract, the other keeps the
 * uuid already carried by a JSON model.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calladex.enjoybooks.jsonModels.BookJson;
import com.calladex.enjoybooks.jsonModels.CommentJson;
import com.calladex.enjoybooks.jsonModels.EventJson;
import com.calladex.enjoybooks.jsonModels.ScoreJson;
import com.calladex.enjoybooks.jsonModels.UserJson;

import data.BooksContract.BookEntry;
import data.BooksContract.CommentEntry;
import data.BooksContract.EventEntry;
import data.BooksContract.ScoreEntry;

public class RepositoryDb {

	/**
	 * Static, so every caller shares one helper. It stays null until the first getInstance call,
	 * and every other method dereferences it, so they may only run after that call.
	 */
	private static BooksDbHelper dataBase;
	/**
	 * Built eagerly and holds no state of its own; every method goes through the static helper.
	 */
	private static RepositoryDb instance = new RepositoryDb();
	
	private RepositoryDb() {
		
	}

	/**
	 * Creates the helper only on the first call, so the Context passed then is the one kept. Later
	 * Contexts are ignored, and the same instance is always returned.
	 */
	public static RepositoryDb getInstance(Context contexto) {
		if(dataBase==null)
			 dataBase = new BooksDbHelper(contexto);
		
		return instance;	
	}
	
	//################# User Management ############################	
	public User getUserByEmail(String email, String password){
		
		
		//CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
		SQLiteDatabase db = dataBase.getReadableDatabase();
	   
		  // Matches on both email and password, so a wrong password gives null just as an unknown
		  // email does.
		  String selectQuery = "SELECT * FROM User WHERE email = ? AND password = ?";
		  
		  String[] selectionArgs = { email, password };

		Cursor c = db.rawQuery(selectQuery, selectionArgs);
    
		if (c != null)
			c.moveToFirst();
		
		// isNull it's necessary because if not exist row has problem with the values equals,
			if(c.getCount()==0){
				// An empty result returns null; the cursor is closed on both paths before
				// returning.
				c.close();
				return null;
			}else{
				// Only the first row is read, and any further matches are ignored. Columns are
				// looked up by name, so their order in the table does not matter.
				User user = new User(
					c.getString(c.getColumnIndex("uuid")),
					c.getString(c.getColumnIndex("nick")),
					c.getString(c.getColumnIndex("password")),
					c.getString(c.getColumnIndex("email")),
					c.getString(c.getColumnIndex("name")),
					c.getString(c.getColumnIndex("lastname")),
					c.getString(c.getColumnIndex("country")),
					c.getString(c.getColumnIndex("city")),
					c.getString(c.getColumnIndex("language")),
					c.getString(c.getColumnIndex("genreFavorite")),
					c.getString(c.getColumnIndex("thematicFavorite")));
				c.close();
				return user;
			}
	}
	
	public User getUserById(String userId){
		
		//CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
		SQLiteDatabase db = dataBase.getReadableDatabase();
	    
		   // Uses the same row-to-User mapping as getUserByEmail, keyed on uuid alone; the result
		   // is null when no row has that uuid.
		   String selectQuery = "SELECT * FROM User WHERE uuid = ?";
				 
		   String[] selectionArgs = { userId };

		Cursor c = db.rawQuery(selectQuery, selectionArgs);
    
		if (c != null)
			c.moveToFirst();
		
		// isNull it's necessary because if not exist row has problem with the values equals,
		if(c.getCount()==0){
			c.close();
			return null;
		}else{
			User user = new User(
					c.getString(c.getColumnIndex("uuid")),
					c.getString(c.getColumnIndex("nick")),
					c.getString(c.getColumnIndex("password")),
					c.getString(c.getColumnIndex("email")),
					c.getString(c.getColumnIndex("name")),
					c.getString(c.getColumnIndex("lastname")),
					c.getString(c.getColumnIndex("country")),
					c.getString(c.getColumnIndex("city")),
					c.getString(c.getColumnIndex("language")),
					c.getString(c.getColumnIndex("genreFavorite")),
					c.getString(c.getColumnIndex("thematicFavorite")));
			c.close();
			return user;
		}
	}

	
	/**
	 * Ignores any id on the User and stores the uuid from BooksContract.USER_UUID. That uuid is
	 * returned so the caller learns the new user's id.
	 */
	public String InsertUser(User user) {
		SQLiteDatabase db = dataBase.getWritableDatabase();
	   
		//Sacamos el id del uuid por si volvemos a utlizarlo, sino borrar.
		String user_UUID = BooksContract.USER_UUID.getUUID();
		
		ContentValues values = new ContentValues();
		values.put("uuid", user_UUID);
		values.put("nick", user.getNick());
		values.put("password", user.getPassword());
		values.put("email", user.getEmail());
		values.put("name", user.getName());
		values.put("lastname", user.getLastname());
		values.put("country", user.getCountry());
		values.put("city", user.getCity());
		values.put("language", user.getLanguage());
		values.put("genreFavorite", user.getGenreFavorite());
		values.put("thematicFavorite", user.getThematicFavorite());
		
		// Insert the new row, returning the primary key value of the new row
		Long newRowId = db.insertOrThrow("User", null, values);
		
		// insertOrThrow throws SQLException when the row cannot be inserted, so a failure surfaces
		// as an exception. The empty string is returned only if the row id is not positive.
		String resultId = "";
		if (newRowId > 0)
            resultId = user_UUID;
		
		return resultId;
	}
	 /**
	  * Looks up by email only, so it reports whether the address is already taken, whatever the
	  * password.
	  */
	 public boolean checkUser(User user) {
		
		 
		 boolean userExists=false;
		 //CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
		 SQLiteDatabase db = dataBase.getReadableDatabase();
		
		  String selectQuery = "SELECT * FROM User WHERE email = ?";
		  
		  String[] selectionArgs = { user.getEmail() };
		  
		Cursor c = db.rawQuery(selectQuery, selectionArgs);
		
		if (c != null)
			c.moveToFirst();
	
		// isNull it's necessary because if not exist row has problem with the values equals,
		if(c.getCount()>0){
			
			// Reads the first column of the first matching row as an int and counts the user as
			// existing only when that value is above zero. An empty result leaves the answer
			// false.
			int id = c.getInt(0);
			if(id > 0)
				userExists = true;
		}
		c.close();
			
		return userExists;
	 }
	
	 /**
	  * Changes only the two favourite columns of the row whose uuid is userId. Returns true when
	  * at least one row matched, and false for an unknown id.
	  */
	 public boolean updateUserPreferences(String userId, String genreFavorite, String thematicFavorite){
			
		 
		 Boolean result = false;
		 //CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
		 SQLiteDatabase db = dataBase.getWritableDatabase();
		
		 ContentValues values = new ContentValues();
		 values.put("genreFavorite", genreFavorite);
		 values.put("thematicFavorite", thematicFavorite);

		// Which row to update, based on the ID
		String whereClause = "uuid=?";
		String[] whereArgs = { userId };

		int rows = db.update("User", values, whereClause, whereArgs);
		
		if(rows > 0)
			result = true;
	
		return result;
	 }
	 
	 /**
	  * Overwrites only name, lastname, country, city and language, so nick, email, password and
	  * the favourites keep their stored values. The row is chosen by user.getId().
	  */
	 public boolean updateUserData(User user){
			
			 
			Boolean result = false;
		 	//CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
			SQLiteDatabase db = dataBase.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("name", user.getName());
			values.put("lastname", user.getLastname());
			values.put("country", user.getCountry());
			values.put("city", user.getCity());
			values.put("language", user.getLanguage());
			
			// Which row to update, based on the ID
			String whereClause = "uuid=?";
			String[] whereArgs = { user.getId() };
			
			int rows = db.update("User", values, whereClause, whereArgs);
			
			if(rows > 0)
				result = true;
			
			return result;
		}
	 
	 /**
	  * Returns an open cursor over every user row, and the caller owns it and must close it. The
	  * cursor has not been moved, so it starts before the first row.
	  */
	 public Cursor getAllUsers(){
		  SQLiteDatabase db = dataBase.getReadableDatabase();
		  
		  String selectQuery = "SELECT * FROM User";
		  String[] selectionArgs = { }; 
		 
		  Cursor c = db.rawQuery(selectQuery, selectionArgs);
		  
		  return c;
	}
	 
	 /**
	  * Rewrites every column of the row whose uuid is user.getId(), including uuid with the same
	  * value. It does not report whether any row matched.
	  */
	 public void updateUser(User user) {
			
		 	//CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
			SQLiteDatabase db = dataBase.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			
			
			values.put("uuid", user.getId());
			values.put("nick", user.getNick());
			values.put("password", user.getPassword());
			values.put("email", user.getEmail());
			values.put("name", user.getName());
			values.put("lastname", user.getLastname());
			values.put("country", user.getCountry());
			values.put("city", user.getCity());
			values.put("language", user.getLanguage());
			values.put("genreFavorite", user.getGenreFavorite());
			values.put("thematicFavorite", user.getThematicFavorite());
			
			// Which row to update, based on the ID
			String whereClause = "uuid=?";
			String[] whereArgs = { user.getId() };

			
			db.update("User", values, whereClause, whereArgs);
		
		}//End updateUser method

	 /**
	  * Stores a user exactly as the JSON model carries it, keeping its uuid. A constraint failure
	  * makes insertOrThrow throw SQLException.
	  */
	 public void insertUser(UserJson user) {
			SQLiteDatabase db = dataBase.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("uuid", user.getUuid());
			values.put("nick", user.getNick());
			values.put("password", user.getPassword());
			values.put("email", user.getEmail());
			values.put("name", user.getName());
			values.put("lastname", user.getLastname());
			values.put("country", user.getCountry());
			values.put("city", user.getCity());
			values.put("language", user.getLanguage());
			values.put("genreFavorite", user.getGenreFavorite());
			values.put("thematicFavorite", user.getThematicFavorite());
			
			// Insert the new row, returning the primary key value of the new row
			db.insertOrThrow("User", null, values);
			

		}//End insertUser method


		public void deleteUser(String userId){
			
			SQLiteDatabase db = dataBase.getWritableDatabase();

			// The uuid is compared with LIKE, so % or _ in userId act as wildcards. An id without
			// them matches only rows with that uuid.
			db.delete("User", "uuid LIKE ?", new String[] {userId});
		}//End deleteUser method
	
	//#######################################################################
	//################# Book Management #####################################
	//TODO Estos métodos se deberían sustituir por getAllBooks
	public Cursor getFeaturedBooks(){
		
		
		 SQLiteDatabase db = dataBase.getReadableDatabase();
		  
		  // There is no ORDER BY, so which four rows come back depends on SQLite's scan order.
		  // Fewer than four books just gives a shorter cursor.
		  String selectQuery = "SELECT * FROM Book LIMIT 4";
		  String[] selectionArgs = { }; 
		
		  Cursor c = db.rawQuery(selectQuery, selectionArgs);
		 
		 return c;
	}
	
	/**
	 * Same cursor contract as getAllUsers: the cursor is open and unmoved, and the caller closes
	 * it.
	 */
	public Cursor getAllBooks() {
		
		SQLiteDatabase db = dataBase.getReadableDatabase();
		  
		  String selectQuery = "SELECT * FROM Book";
		  String[] selectionArgs = { }; 
		 
		  Cursor c = db.rawQuery(selectQuery, selectionArgs);
		
		return c;
	}

	public Cursor getBooksByText(String keyword) {
					
		SQLiteDatabase db = dataBase.getReadableDatabase();
		  
		  // The same pattern is bound to all three placeholders, so a book matches when the
		  // keyword appears anywhere in its author, title or description.
		  String selectQuery = "SELECT * FROM Book WHERE "
				    + "author LIKE ?"
				    + "OR title LIKE ?"
				    + "OR description LIKE ?";
		  
		  // Each argument wraps the keyword in %. For example, keyword "rey" becomes "%rey%" and
		  // matches a title "El rey". An empty keyword becomes "%%" and matches every row whose
		  // column is not null.
		  String[] selectionArgs = { "%"+keyword+"%", "%"+keyword+"%", "%"+keyword+"%" }; 
		 
		  Cursor c = db.rawQuery(selectQuery, selectionArgs);
		
		return c;
	}
	
	/**
	 * Returns the first Book with that uuid, or null when there is none.
	 */
	public Book getBookById(String bookId) {
		
		//CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
		SQLiteDatabase db = dataBase.getReadableDatabase();
	    
		   String selectQuery = "SELECT * FROM Book WHERE uuid =?";
				
		   String[] selectionArgs = { bookId };

		Cursor c = db.rawQuery(selectQuery, selectionArgs);
    
		if (c != null)
			c.moveToFirst();
		
		
		// isNull it's necessary because if not exist row has problem with the values equals,
		if(c.getCount()==0){
			c.close();
			return null;
		}else{
			// numberVotes is read as an int and totalVotes as a float, the types the Book
			// constructor takes.
			Book book = new Book(c.getString(c.getColumnIndex("uuid")),
					c.getString(c.getColumnIndex("title")),
					c.getString(c.getColumnIndex("author")),
					c.getString(c.getColumnIndex("description")),
					c.getString(c.getColumnIndex("image")),
					c.getInt(c.getColumnIndex("numberVotes")),
					c.getFloat(c.getColumnIndex("totalVotes")));
			c.close();
			return book;
		}
	
	}
	
	/**
	 * Writes only numberVotes and totalVotes, so the Book passed in must already hold the changed
	 * counters. Other columns are left untouched.
	 */
	public void updateScoreBook(Book book) {
		
		SQLiteDatabase db = dataBase.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("numberVotes", book.getNumberVotes());
		values.put("totalVotes", book.getTotalVotes());
		
		// Which row to update, based on the ID
		String whereClause = String.format("%s=?", BookEntry.COLUMN_NAME_ID);
		String[] whereArgs = { book.getId() };

		
		db.update("Book", values, whereClause, whereArgs);

		
	}
	
	/**
	 * Copies a book with the uuid it already carries; the vote counters are stored as given.
	 */
	public void insertBook(BookJson book ) {
		SQLiteDatabase db = dataBase.getWritableDatabase();

		// Create a new map of values, where column names are the keys
		ContentValues values = new ContentValues();
		
		values.put("uuid", book.getUuid());
		values.put("title", book.getTitle());
		values.put("author", book.getAuthor());
		values.put("description", book.getDescription());
		values.put("image", book.getImage());
		values.put("numberVotes", book.getNumberVotes());
		values.put("totalVotes", book.getTotalVotes());
		
		// Insert the new row, returning the primary key value of the new row
		db.insertOrThrow("Book", null, values);

	}
	/**
	 * Updates every column but the key, matched on book.getId(); no result is reported.
	 */
	public void updateBook(Book book ) {
		SQLiteDatabase db = dataBase.getWritableDatabase();

		// Create a new map of values, where column names are the keys
		ContentValues values = new ContentValues();
		
		values.put("title", book.getTitle());
		values.put("author", book.getAuthor());
		values.put("description", book.getDescription());
		values.put("image", book.getImage());
		values.put("numberVotes", book.getNumberVotes());
		values.put("totalVotes", book.getTotalVotes());
		
		// Which row to update, based on the ID
		String whereClause = String.format("%s=?", BookEntry.COLUMN_NAME_ID);
		String[] whereArgs = { book.getId() };

		db.update("Book", values, whereClause, whereArgs);
	}//End updateBook method 
	
	public void deleteBook(String bookUuid){
		SQLiteDatabase db = dataBase.getWritableDatabase();
		
		// Matched with LIKE, as in deleteUser.
		db.delete("Book", "uuid LIKE ?", new String[] {bookUuid} );
	}//End deleteBook
	
	//################################################################
	//################# Event Management #############################
	public Cursor getEvents(String typeEvent) {
		
		SQLiteDatabase db = dataBase.getReadableDatabase();
		  
		  // Returns the events whose type equals typeEvent exactly; the caller closes the cursor.
		  String selectQuery = "SELECT * FROM Event WHERE type = ?";
		  
		  String[] selectionArgs = { typeEvent };
		 
		  Cursor c = db.rawQuery(selectQuery, selectionArgs);
		
		return c;
	}
	
	/**
	 * Open, unmoved cursor over every event; the caller closes it.
	 */
	public Cursor getAllEvents() {
		
		
		SQLiteDatabase db = dataBase.getReadableDatabase();
		  
		  String selectQuery = "SELECT * FROM Event";
		  
		  String[] selectionArgs = {};
		 
		  Cursor c = db.rawQuery(selectQuery, selectionArgs);
		
		return c;
	}
	
		/**
		 * Stores the event with its own uuid; a refused row makes insertOrThrow throw.
		 */
		public void insertEvent(EventJson event) {
					
		SQLiteDatabase db = dataBase.getWritableDatabase();
		  
		ContentValues values = new ContentValues();
		
		values.put("uuid", event.getUuid());
		values.put("type", event.getType());
		values.put("date", event.getDate());
		values.put("title", event.getTitle());
		values.put("author", event.getAuthor());
		
		db.insertOrThrow("Event", null, values);
		

	}//End insertEvent method
	
		/**
		 * Rewrites all columns, including uuid with the same value, for the row whose
		 * EventEntry.COLUMN_NAME_ID equals event.getId().
		 */
		public void updateEvent(Event event ) {
			SQLiteDatabase db = dataBase.getWritableDatabase();
	   
			// Create a new map of values, where column names are the keys
			ContentValues values = new ContentValues();
			
			values.put("uuid", event.getId());
			values.put("type", event.getType());
			values.put("date", event.getDate());
			values.put("title", event.getTitle());
			values.put("author", event.getAuthor());
			
			// Which row to update, based on the ID
			String whereClause = String.format("%s=?", EventEntry.COLUMN_NAME_ID);
			String[] whereArgs = { event.getId() };

			db.update("Event", values, whereClause, whereArgs);
		}//End updateEvent method 
		public void deleteEvent(String eventUuid){
			SQLiteDatabase db = dataBase.getWritableDatabase();
			// The uuid is compared with LIKE, as in the other deletes.
			db.delete("Event", "uuid LIKE ?", new String[] {eventUuid} );

		}//End deleteEvent method
	
	//################################################################
	//################# Comment Management ###########################	
		public String InsertComment(Comment comment) {
			
			SQLiteDatabase db = dataBase.getWritableDatabase();
		   
			//Sacamos el id del uuid por si volvemos a utlizarlo, sino borrar.
			String newCommentId = BooksContract.COMMENT_UUID.getUUID();
			
			// The uuid comes from BooksContract.COMMENT_UUID, not from the Comment, and is
			// returned so the caller can keep it. insertOrThrow throws if the row is refused.
			ContentValues values = new ContentValues();
			values.put("uuid", newCommentId);
			values.put("bookID", comment.getBookID());
			values.put("userID", comment.getUserID());
			values.put("comment", comment.getComment());
			
			db.insertOrThrow("Comment", null, values);
			
			return newCommentId;
		}//End insertComment method
		
		
		/**
		 * Returns the integer _id of the first comment this user left on this book, or 0 when none
		 * exists, so 0 also means no comment. It returns that _id, not the uuid.
		 */
		public int checkUserComment(String userId, String bookId) {
			
				 
			 int commentId=0;
			 
			 //CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
			 SQLiteDatabase db = dataBase.getReadableDatabase();
			
			  String selectQuery = "SELECT * FROM Comment WHERE userID = ? AND bookID = ?";
			  
			  String[] selectionArgs = { userId, bookId };
			  
			Cursor c = db.rawQuery(selectQuery, selectionArgs);
			
			if (c != null)
				c.moveToFirst();
		
			// isNull it's necessary because if not exist row has problem with the values equals,
			if(c.getCount()>0){
				
				commentId =  c.getInt(c.getColumnIndex("_id"));
			}
			c.close();
				
			return commentId;
		 }
		
		/**
		 * Removes every comment this user left on this book and returns how many rows were
		 * deleted, so 0 means nothing matched.
		 */
		public int deleteUserComment(String userId,String bookId){
			SQLiteDatabase db = dataBase.getWritableDatabase();
			
			String whereClause = "userID=? AND bookID=?";
			String[] whereArgs = { userId, bookId };
			int result = db.delete("Comment", whereClause, whereArgs);

			return  result;
		}//End deleteUserComment
		
		/**
		 * Open, unmoved cursor over all comments; the caller closes it.
		 */
		public Cursor getAllComments(){
			  SQLiteDatabase db = dataBase.getReadableDatabase();
			  
			  String selectQuery = "SELECT * FROM Comment";
			  String[] selectionArgs = {}; 
			 
			  Cursor c = db.rawQuery(selectQuery, selectionArgs);
			  
			  return c;
		}
		
		/**
		 * JSON variant that keeps the comment's own uuid instead of taking one from BooksContract.
		 */
		public void insertComment(CommentJson comment) {
			
			SQLiteDatabase db = dataBase.getWritableDatabase();
						
			ContentValues values = new ContentValues();
			
			values.put("uuid", comment.getUuid());
			values.put("bookID", comment.getBookID());
			values.put("userID", comment.getUserID());
			values.put("comment", comment.getComment());
			
			db.insertOrThrow("Comment", null, values);
			
		}//End insertComment method
		
		/**
		 * The row is found by the column named in CommentEntry.COLUMN_NAME_ID against
		 * comment.getId(), so the Comment must carry its id.
		 */
		public void updateComment(Comment comment) {
			
			SQLiteDatabase db = dataBase.getWritableDatabase();
							
			// Create a new map of values, where column names are the keys
			ContentValues values = new ContentValues();
			
			values.put("uuid", comment.getId());
			values.put("bookID", comment.getBookID());
			values.put("userID", comment.getUserID());
			values.put("comment", comment.getComment());
			
			
			// Which row to update, based on the ID
			String whereClause = String.format("%s=?", CommentEntry.COLUMN_NAME_ID);
			String[] whereArgs = { comment.getId() };

			db.update("Comment", values, whereClause, whereArgs);
		}//End updateComment method
		
		public void deleteComment(String commentId){
			SQLiteDatabase db = dataBase.getWritableDatabase();

			// The uuid is compared with LIKE, as in the other deletes.
			db.delete("Comment", "uuid LIKE ?", new String[] {commentId});

		}//End deleteComment method
		
		//################################################################
		//#################### Score Management ##########################
		
		public String InsertScore(Score score) {
				
				SQLiteDatabase db = dataBase.getWritableDatabase();
			   
				//Sacamos el id del uuid por si volvemos a utlizarlo, sino borrar.
				String scoreUUID = BooksContract.SCORE_UUID.getUUID();
									
				ContentValues values = new ContentValues();
				// The uuid comes from BooksContract.SCORE_UUID, and any id set on the Score is
				// ignored. The uuid used is returned.
				values.put("uuid", scoreUUID);
				values.put("bookID", score.getBookID());
				values.put("userID", score.getUserID());
				values.put("score", score.getScore());
				
				db.insertOrThrow("Score", null, values);
				
				return scoreUUID;
		}//End insertScore method
		
		
		/**
		 * Same contract as checkUserComment: the _id of the first matching score, or 0 when the
		 * user has not scored the book.
		 */
		public int checkUserScore(String userId, String bookId) {
							
			 int scoreId=0;
			 
			 //CUANDO SE USE UN VALOR DE LA FUNCION ES CONVENIENTE ESCRIBIR, ? Y VALOR, EVITA INYECCIONES SQL RARAS
			 SQLiteDatabase db = dataBase.getReadableDatabase();
			
			  String selectQuery = "SELECT * FROM Score WHERE userID = ? AND bookID = ?";
			  
			  String[] selectionArgs = { userId, bookId };
			  
			Cursor c = db.rawQuery(selectQuery, selectionArgs);
			
			if (c != null)
				c.moveToFirst();
		
			// isNull it's necessary because if not exist row has problem with the values equals,
			if(c.getCount()>0){
				
				scoreId =  c.getInt(c.getColumnIndex("_id"));
			}
			c.close();
				
			return scoreId;
		 }//End checkUserScore
		
		/**
		 * Deletes all scores by this user for this book and returns the count. This method does
		 * not change the Book's numberVotes or totalVotes.
		 */
		public int deleteUserScore(String userId,String bookId){

			
			SQLiteDatabase db = dataBase.getWritableDatabase();
			
			String whereClause = "userID=? AND bookID=?";
			String[] whereArgs = { userId, bookId };
			int result = db.delete("Score", whereClause, whereArgs);

			return result;
		}//End deleteUserScore method
		
		/**
		 * Open, unmoved cursor over all scores; the caller closes it.
		 */
		public Cursor getAllScore(){
			  SQLiteDatabase db = dataBase.getReadableDatabase();
			  
			  String selectQuery = "SELECT * FROM Score";
			  String[] selectionArgs = {}; 
			 
			  Cursor c = db.rawQuery(selectQuery, selectionArgs);
			  
			  return c;
		}
		
		/**
		 * Takes the ids through getBook_id and getUser_id and stores them in bookID and userID;
		 * the uuid is kept from the JSON model.
		 */
		public void insertScore(ScoreJson score) {
			
			SQLiteDatabase db = dataBase.getWritableDatabase();
						
			ContentValues values = new ContentValues();
			
			values.put("uuid", score.getUuid());
			values.put("bookID", score.getBook_id());
			values.put("userID", score.getUser_id());
			values.put("score", score.getScore());
			
			
			db.insertOrThrow("Score", null, values);
			
		}//End insertScore method
		
		/**
		 * Needs a Score built with the four-argument constructor or given an id through setId,
		 * since the row is found by score.getId().
		 */
		public void updateScore(Score score) {
			
			SQLiteDatabase db = dataBase.getWritableDatabase();
							
			// Create a new map of values, where column names are the keys
			
			ContentValues values = new ContentValues();
			values.put("uuid", score.getId());
			values.put("bookID", score.getBookID());
			values.put("userID", score.getUserID());
			values.put("score", score.getScore());
			
			// Which row to update, based on the ID
			String whereClause = String.format("%s=?", ScoreEntry.COLUMN_NAME_ID);
			String[] whereArgs = { score.getId() };
			
			db.update("Score", values, whereClause, whereArgs);
		
		}//End updateScore method
		
		public void deleteScore(String scoreUuid){
		
			SQLiteDatabase db = dataBase.getWritableDatabase();
						
			// The uuid is compared with LIKE, as in the other deletes.
			db.delete("Score", "uuid LIKE ?", new String[] {scoreUuid});

		}//End deleteScore method

		
}
