package de.melsatix.swing;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * A JPanel with a CardLayout. Cards are added with {@code add(String name, Component)}; the name
 * is the key for {@link #showCard(String)}.
 */
public class HCardPanel extends JPanel
{
	private final CardLayout layout = new CardLayout();

	public HCardPanel()
	{
		setLayout(layout);
	}

	public void showCard(String name)
	{
		layout.show(this, name);
	}

	public void showFirstCard()
	{
		layout.first(this);
	}

	public void showLastCard()
	{
		layout.last(this);
	}

	public void showNextCard()
	{
		layout.next(this);
	}

	public void showPreviousCard()
	{
		layout.previous(this);
	}
}
