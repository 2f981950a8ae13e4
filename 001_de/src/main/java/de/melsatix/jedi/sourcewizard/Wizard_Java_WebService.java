package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediClassType;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

/**
 *	The class Wizard_Java_WebService will generate the skeleton of a Java Web
 *	Service with its interface.
 */
@SuppressWarnings(value = { "serial" })
class Wizard_Java_WebService extends AbstractWizard
{
	// ==========================================================================
	// Constant(s)
	// ==========================================================================
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_Java_WebService");

	// ==========================================================================
	// Member Variable(s)
	// ==========================================================================
	/**
	 *	Combo with the packages
	 */
	protected final HComboBox<JediPackage>	packages	= new HComboBox<JediPackage>();

	/**
	 *	Edit field to enter the name of the web service
	 */
	protected final HTextField	wsName	= new HTextField();

	/**
	 *	Label for the method list
	 */
	protected final JLabel	label	= new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Label"), JLabel.LEFT);

	/**
	 *	text area with the method list
	 */
	protected final HTextArea	methods	= new HTextArea();

	/**
	 *	push button to clear the method list
	 */
	protected final JButton clear = new JButton(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Clear"));

	/**
	 *	class that will be the web service interface
	 */
	protected JediClass	wsInterface		= null;

	/**
	 *	class that will be the web service implementation
	 */
	protected JediClass	wsImplementation	= null;

	// ==========================================================================
	// constructor(s) / init
	// ==========================================================================
  /**
   *  Creates a new wizard
   */
  public Wizard_Java_WebService()
  {
    addWizardPanel(Helper.GRS("Wizard_Java_WebService.Panels.Name.Title"),
                   createPanel_Name());
    addWizardPanel(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Title"),
                   createPanel_Methods());
    clear.addActionListener(new ActionListener()
                            {
      @Override
      public void actionPerformed(final ActionEvent event)
      {
        methods.setText("");
      }
    });
    Jedi.addPrefs(getWizardName() + ".Name", wsName);
    Jedi.addPrefs(getWizardName() + ".Methods", methods);
  }

  /**
   *  @see AbstractWizard#check()
   */
  @Override
  protected boolean check()
  {
		// The name must be a Java identifier because it becomes the prefix of two class names. On
		// failure the wizard goes back to the name card and resets current, prev, next and finish
		// by hand, so the buttons match the card that is shown.
		if (! StringCheckers.getJavaIdentifierChecker().accept(wsName.getText()))
		{
			cardPanel.showCard(Helper.GRS("Wizard_Java_WebService.Panels.Name.Title"));
			JReqTools.showError(Jedi.getEditor(), 
          Helper.GRS("Error.01"));
			current = 0;
			prev.setEnabled(false);
			// With the two panels added in the constructor, current 0 leaves next enabled and
			// finish disabled.
			next.setEnabled(current != (panels.size() - 1));
			finish.setEnabled(current == (panels.size() - 1));
			return false;
		}
    // Without a selected package there is nowhere to look up or create the classes, so the check
    // fails here.
    JediPackage itemAt = packages.getItemAt(packages.getSelectedIndex());
    if (itemAt == null)
    {
      JReqTools.showError(Wizard_Java_WebService.this, 
                          Helper.GRS("Errors.NoPackage"));
      return false;
    }
		// Both derived names are checked, for example "Calc" gives "CalcIF" and "CalcImpl". If
		// either class already exists the wizard refuses, so generate() never adds over an
		// existing class.
		JediClass ifClass = itemAt.get(wsName.getText() + "IF");
		JediClass implClass = itemAt.get(wsName.getText() + "Impl");
		if ((ifClass != null) || (implClass != null))
		{
			cardPanel.showCard(Helper.GRS("Wizard_Java_WebService.Panels.Name.Title"));
			JReqTools.showError(Jedi.getEditor(), 
          Helper.GRS("Error.02"));
			current = 0;
			prev.setEnabled(false);
			next.setEnabled(current != (panels.size() - 1));
			finish.setEnabled(current == (panels.size() - 1));
			return false;
		}
	  return true;
  }

	/**
	 * 	Returns the panel with the method list
	 *
	 *	@return JPanel with the method list
	 */
	private JPanel createPanel_Methods()
	{
		final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
		final JPanel	result	= new JPanel(new GridBagLayout());

		gbc.gridx	= 0;
		gbc.gridy	= 0;
		gbc.gridwidth	= 2;
		gbc.gridheight	= 1;
		gbc.weightx	= 1.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Label"), JLabel.LEFT), gbc);

		gbc.gridx	= 0;
		gbc.gridy	= 1;
		gbc.gridwidth	= 2;
		gbc.gridheight	= 1;
		gbc.weightx	= 1.0;
		gbc.weighty	= 1.0;
		gbc.fill	= GridBagConstraints.BOTH;
		result.add(new JScrollPane(methods, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), gbc);

		gbc.gridx	= 0;
		gbc.gridy	= 2;
		gbc.gridwidth	= 1;
		gbc.gridheight	= 1;
		gbc.weightx	= 1.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Methods.Example"), JLabel.LEFT), gbc);

		gbc.gridx	= 1;
		gbc.gridy	= 2;
		gbc.gridwidth	= 1;
		gbc.gridheight	= 1;
		gbc.weightx	= 0.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(clear, gbc);

		return result;
	}

	/**
	 *	Returns the panel with the web service name
	 *
	 *	@return JPanel with the name of the web service
	 */
	private JPanel createPanel_Name()
	{
		final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

		final JPanel result = new JPanel(new GridBagLayout());
		gbc.gridx	= 0;
		gbc.gridy	= 0;
		gbc.gridwidth	= 1;
		gbc.gridheight	= 1;
		gbc.weightx	= 0.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Name.Package"), JLabel.LEFT), gbc);

		gbc.gridx	= 1;
		gbc.gridy	= 0;
		gbc.gridwidth	= 3;
		gbc.gridheight	= 1;
		gbc.weightx	= 1.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(packages, gbc);

		gbc.gridx	= 0;
		gbc.gridy	= 1;
		gbc.gridwidth	= 1;
		gbc.gridheight	= 1;
		gbc.weightx	= 0.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(new JLabel(Helper.GRS("Wizard_Java_WebService.Panels.Name.Name"), JLabel.LEFT), gbc);

		gbc.gridx	= 1;
		gbc.gridy	= 1;
		gbc.gridwidth	= 3;
		gbc.gridheight	= 1;
		gbc.weightx	= 1.0;
		gbc.weighty	= 0.0;
		gbc.fill	= GridBagConstraints.HORIZONTAL;
		result.add(wsName, gbc);

		return result;
	}

	/**
	 *	@see Wizard#generate()
	 */
	@Override
  protected void generate()
	{
    // generate() repeats the package guard itself and does not rely on check() having passed.
    JediPackage itemAt = packages.getItemAt(packages.getSelectedIndex());
    if (itemAt == null)
    {
      JReqTools.showError(Wizard_Java_WebService.this, 
                          Helper.GRS("Errors.NoPackage"));
      return;
    }
	  
		// The interface extends Remote and imports java.rmi.*, so Remote and the RemoteException
		// thrown by each method resolve in the generated source.
		wsInterface = itemAt.add(wsName.getText() + "IF", JediClassType.INTERFACE);
		wsInterface.addImport("java.rmi.*");
		wsInterface.addImport("java.util.*");
		wsInterface.addImport("java.text.*");
		wsInterface.setExtends("Remote");

		wsImplementation = itemAt.add(wsName.getText() + "Impl", JediClassType.CLASS);
		wsImplementation.addImport("java.rmi.*");
		wsImplementation.addImport("java.util.*");
		wsImplementation.addImport("java.text.*");
		// This name must match the interface created above.
		wsImplementation.setImplements(wsName.getText() + "IF");
		wsImplementation.addConstructor();

		// This must run after both classes are assigned, because generate_Methods() adds every
		// method to wsInterface and wsImplementation.
		generate_Methods();

		Jedi.getEditor().setPackage(itemAt);
		Jedi.getEditor().setClass(wsImplementation);
	}

	/**
	 *	Generates the methods of the web service (interface and implementation)
	 */
	protected void  generate_Methods()
	{
		try
		{
				// Each non-blank line is one signature "ReturnType name(Type a, Type b)". For
				// example, "int multiply(int a, int b)" gives rType "int", name "multiply" and the
				// parameters "int a" and "int b".
				StringTokenizer	tokenizer	= new StringTokenizer(methods.getText(), "\n");
				while (tokenizer.hasMoreTokens())
				{
					String	tmp	= tokenizer.nextToken();
					// Trimming drops surrounding blanks and a trailing carriage return, so
					// whitespace-only lines are skipped too.
					tmp = tmp.trim();
					if (tmp.equals(""))
					{
						continue;
					}
					int	b	= tmp.indexOf("(");
					// A line without "(" or ")", or without a space before the name, makes a
					// substring call throw. The catch below then reports it, later lines are not
					// read, and methods from earlier lines stay added.
					int	e	= tmp.indexOf(")", b);
					String	parameters	= tmp.substring(b + 1, e);
					String	name	= tmp.substring(0, b).trim();
					b = name.lastIndexOf(" ");
					String	rType	= name.substring(0, b);
					name = name.substring(b + 1);

					JediMethod interf = wsInterface.addMethod(name);
					interf.setResultType(rType);
					// Only the interface declares RemoteException. The implementation may throw
					// less than the interface it implements.
					interf.addThrows("RemoteException");
					JediMethod impl = wsImplementation.addMethod(name);
					impl.setResultType(rType);
					// A non-void implementation returns the type's default value, so it compiles.
					if (! rType.equals("void")) impl.appendBodyText("return " + (rType.equals("boolean") ? "false" : " byte short char int long float double ".contains(" " + rType + " ") ? "0" : "null") + ";");

					// Empty parentheses give an empty string and therefore no parameters. Text
					// after ")" is ignored.
					// Commas inside "<" and ">" belong to a generic type and do not separate
					// parameters.
					StringTokenizer	t	= new StringTokenizer(parameters, ",<>", true);
					String	parameter	= "";
					int	depth	= 0;
					while (t.hasMoreTokens())
					{
						String	token	= t.nextToken();
						if (token.equals("<")) depth++;
						else if (token.equals(">")) depth--;
						if (token.equals(",") && (depth == 0))
						{
							interf.addParameter(parameter.trim());
							impl.addParameter(parameter.trim());
							parameter = "";
						}
						else parameter += token;
					}
					if (! parameter.trim().equals(""))
					{
						interf.addParameter(parameter.trim());
						impl.addParameter(parameter.trim());
					}
				}
		}
		catch (Exception x)
		{
			JReqTools.showException(this, x);
		}
	}

	/**
	 *	@see Wizard#getDisplayName()
	 */
	@Override
	protected String getDisplayName()
	{
		return Helper.GRS("Wizard_Java_WebService.DisplayName");
	}

	/**
	 *	@see Wizard#getFrameTitle()
	 */
	@Override
	protected String getFrameTitle()
	{
		return Helper.GRS("Wizard_Java_WebService.Title");
	}

	/**
	 *	@see Wizard#getWizardName()
	 */
	@Override
	protected String getWizardName()
	{
		return "Wizard_Java_WebService";
	}

	/**
	 *	@see Wizard#reset()
   */
  @Override
  protected void reset()
  {
    super.reset();
    // The package list is reloaded on every reset so packages added since the last run appear. The
    // editor's current package is then preselected.
    packages.setModel(new DefaultComboBoxModel<JediPackage>(
                Jedi.getEditor().getProject().getPackages()));
    packages.setSelectedItem(Jedi.getEditor().getCurrentPackage());
  }
}
// EOF
