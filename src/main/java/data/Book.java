/*
 * Immutable book record: the constructor sets every field once and only getters follow, so a
 * changed book is a new Book. Tests pass nulls for the fields that updateScoreBook leaves alone.
 */
package data;

/**
 * Data Model representing a book in this Library
 */
public class Book {

    private String id;
    private String title;
    private String author;
    private String description;
    private String image;
    /**
     * numberVotes and totalVotes are kept apart; RepositoryDbTest moves a book from 2 votes and
     * 7.5 to 3 and 12.5.
     */
    private int numberVotes;
    private float totalVotes;

    public Book(String id, String title, String author, String description, String image, int numberVotes, float totalVotes) {

        this.id = id;
        this.title = title;
        this.author = author;
        this.description = description;
        this.image = image;
        this.numberVotes = numberVotes;
        this.totalVotes = totalVotes;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getNumberVotes() {
        return numberVotes;
    }

    public float getTotalVotes() {
        return totalVotes;
    }
}
