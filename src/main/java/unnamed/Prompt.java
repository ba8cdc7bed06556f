package unnamed;

/** A title and rows of {label, text}. */
public class Prompt {

	final String title;

	final ObjectList rows = new ObjectList();

	Prompt(String title, String[][] rows) {
		this.title = title;
		for (int i = 0; i < rows.length; i++) {
			addRow(rows[i]);
		}
	}

	void addRow(String[] row) {
		rows.add(row);
	}
}
