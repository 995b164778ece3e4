/*
 * Shows live status for one mirror resource: a time chart of write and read rates, a grid of
 * read-only status fields, and a table of mirror members. When updateComponent receives a
 * MirrorResource, StartUpdating stops any running threads, rebuilds the signature-to-name and
 * signature-to-hosts maps, clears the chart and starts two loops. PollThread queries the mirror
 * every `interval` seconds, stores the rates in `data` under the write lock, and queues field and
 * table updates on the event thread. The panel's own run loop wakes once per second and queues a
 * task that appends the latest `data` values to the chart under the read lock. The shared `stop`
 * flag ends both loops, and StopUpdating sets it, interrupts both threads and can wait for them.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.BorderArrangement;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.CompositeTitle;
import org.jfree.chart.title.ImageTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.RangeType;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleEdge;

import prilalor.main.ClusterObject;
import prilalor.main.MirrorResource;
import prilalor.main.MirrorSetState;
import prilalor.util.EditableColumeTableModel;
import prilalor.util.I18N;
import prilalor.util.OEM;

/**
 * The panel is itself the Runnable for drawThread, so run() below is the chart-sampling loop,
 * separate from the PollThread that fetches the data.
 */
public class MirrorRealTimeInfoViewPanel extends InfoViewPanel implements Runnable{

    private static final long serialVersionUID = -3974276485454429774L;

    private JCheckBox jCheckBoxShowReadRate;
    private JCheckBox jCheckBoxShowWriteRate;
    private JComboBox jComboBoxRefreshInterval;
    private JLabel jLabelDirtySize;
    private JLabel jLabelMirrorState;
    private JLabel jLabelPercent;
    private JLabel jLabelReadRate;
    private JLabel jLabelRefreshInterval;
    private JLabel jLabelTransmittedSize;
    private JLabel jLabelVerifyDiffSize;
    private JLabel jLabelWriteRate;
    private JLabel jLabelWroteSize;
    private JPanel jPanelChart;
    private JPanel jPanelProperties;
    private JScrollPane jScrollPane1;
    private JTable jTablePart;
    private JTextField jTextFieldDirtySize;
    private JTextField jTextFieldMirrorState;
    private JTextField jTextFieldPercent;
    private JTextField jTextFieldReadRate;
    private JTextField jTextFieldTransmittedSize;
    private JTextField jTextFieldVerifyDiffSize;
    private JTextField jTextFieldWriteRate;
    private JTextField jTextFieldWroteSize;

    /**
     * partTableModel's column's name list
     */
    private static final String[] columnNames = new String[] {
	I18N.getString("MirrorRealTimeInfoViewPanel.DiskName"),
	I18N.getString("MirrorRealTimeInfoViewPanel.DiskSignature"),
	I18N.getString("MirrorRealTimeInfoViewPanel.State"),
	I18N.getString("MirrorRealTimeInfoViewPanel.PartIndex"),
	I18N.getString("MirrorRealTimeInfoViewPanel.Hosts")};

    /**
     * partTableModel is a kind of EditableColumeTableModel
     */
    private DefaultTableModel partTableModel = new EditableColumeTableModel(columnNames, 
	    new ArrayList<Integer>(0), 1);

    /**
     * Holds the RefreshInterval constants, so the combo displays their localized descriptions. The
     * combo is editable, so typed text reaches the listener as a String instead.
     */
    private DefaultComboBoxModel refreshIntervalComboBoxModel = new DefaultComboBoxModel(RefreshInterval.values());
	
    /**
     * Series are added in ChartSeries.values() order, so a series' position here equals its
     * ChartSeries index. Renderer paints and visibility are addressed by that same index.
     */
    private TimeSeriesCollection dataset;
    /**
     * Indexed by ChartSeries.getIndex(). The array is sized from values().length, so the indexes
     * must stay 0..n-1.
     */
    private TimeSeries[] SizeSeries = new TimeSeries[ChartSeries.values().length];

    private JFreeChart chart;
    private String  title;
    /**
     * Keeps the chart's original text title after it is moved into the composite title, so the
     * draw task can rewrite its text with the mirror name and owner.
     */
    private TextTitle infoTitle;
    private ChartPanel chartPanel;

    private Thread drawThread;
    private PollThread pollThread;
    /**
     * Starts true so neither loop runs before StartUpdating. Both loops test it on every pass, and
     * setting it to true ends them after their current sleep or interrupt.
     */
    private boolean stop = true;


    private XYPlot xyplot;
    private XYItemRenderer renderer; 

    private DecimalFormat numberFormatter;							// 用于显示tooltip中的数字格式
    private DateFormat dateFormatter;								// 用于显示tooltip中的时间格式
    private String tipFormatter;									// tooltip格式

    /**
     * Poll period in seconds. PollThread sleeps interval * 1000 ms, so the default S1 gives one
     * query per second.
     */
    private long interval = RefreshInterval.DEFAULT.getValue();

    /**
     * Guards `data` and `curOwner`: PollThread takes the write lock to change them, and the chart
     * task on the event thread takes the read lock to sample them.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Latest write and read rates in KB/s, indexed by ChartSeries index. The chart samples these
     * every second whether or not a new poll arrived, so with a 5-second interval each poll shows
     * as about five equal points.
     */
    private long[] data = new long[ChartSeries.values().length];

    /**
     * Owner reported by the last successful poll. While it is null, the chart title text is left
     * unchanged.
     */
    private String curOwner = null;

    /**
     * 60,000 ms, used as the fixed auto range of the time axis, so the chart shows the last
     * minute. With one sample per second and 200 items kept per series, about 200 seconds are
     * stored but only 60 are visible.
     */
    private long ms = (long)60 * 1000;

    private MirrorResource _mirror;
    private HashMap<String, String> diskSign2Name = new HashMap<String, String>();
    /**
     * Joins the member names that share a disk signature with ", ". For example, two members named
     * A and B on one signature give "A, B".
     */
    private HashMap<String, String> diskSign2Hosts = new HashMap<String, String>();

    /**
     * Creates new form MirrorRealTimeInfoViewPanel
     */
    public MirrorRealTimeInfoViewPanel(){
	// Must run first: initOthers reads jPanelChart's background, adds the chart to it and sets the
	// combo selection, and all of those widgets are created here.
	initComponents();

	initOthers();
	// Runs after initComponents has put partTableModel on jTablePart, so the column model already
	// has the five columns to size.
	setTableColumeWidthAndRender();
    }

    /**
     * Builds the dataset, chart, axes, renderer styling and tooltip formats, then places the chart
     * panel into jPanelChart.
     */
    public void initOthers(){
	dataset = new TimeSeriesCollection();

	for(ChartSeries c :ChartSeries.values()){
	    TimeSeries t = new TimeSeries(c.toString());
	    // Caps each series at 200 items; adding a newer one drops the oldest.
	    t.setMaximumItemCount(200);
	    SizeSeries[c.getIndex()] = t;
	    dataset.addSeries(t);
	}

	title = I18N.getString("MirrorRealTimeInfoViewPanel.RealTimeInformation");
	// Arguments: no time-axis label, a localized rate label for the value axis, legend on,
	// tooltips on, URLs off.
	chart = ChartFactory.createTimeSeriesChart(title,
		null, I18N.getString("MirrorRealTimeInfoViewPanel.Rate(KBS)"), dataset, true, true, false);

	// Applied before the explicit colours and strokes below, because applying a theme sets plot
	// and renderer paints itself and would otherwise overwrite them.
	MirrorRealTimeInfoViewPanel.applyChartTheme(chart);

	infoTitle = chart.getTitle(); 

	// The logo goes on the left of a composite title and the text title on the right, so both
	// share one header line.
	ImageTitle logoTitle = new ImageTitle(OEM.getOEMImage());

	logoTitle.setPosition(RectangleEdge.LEFT);     

	BlockContainer blockcontainer = new BlockContainer(new BorderArrangement());
	blockcontainer.add(logoTitle, RectangleEdge.LEFT);
	blockcontainer.add(infoTitle, RectangleEdge.RIGHT);

	CompositeTitle compositetitle = new CompositeTitle(blockcontainer);
	compositetitle.setPosition(RectangleEdge.TOP);


	// Removes the chart's main title so its text is drawn only once, inside the composite
	// subtitle; infoTitle still refers to it.
	chart.setTitle((TextTitle)null);
	chart.addSubtitle(compositetitle);

	// The legend and the chart background take the panel's background, so the only dark area is
	// the plot.
	chart.getLegend().setBackgroundPaint(jPanelChart.getBackground());
	chart.getLegend().setPosition(RectangleEdge.RIGHT);

	chart.setBackgroundPaint(jPanelChart.getBackground());

	xyplot = chart.getXYPlot();
	xyplot.setBackgroundPaint(Color.BLACK);

	xyplot.setRangeGridlinePaint(new Color(0x00, 0x80, 0x00));
	xyplot.setRangeCrosshairVisible(true);
	xyplot.setRangeCrosshairPaint(Color.YELLOW);

	xyplot.setDomainGridlinePaint(new Color(0x00, 0x80, 0x00));
	xyplot.setDomainCrosshairVisible(true);
	xyplot.setDomainCrosshairPaint(Color.YELLOW);

	DateAxis dateaxis = (DateAxis)xyplot.getDomainAxis();
	// With a fixed auto range the time axis always spans the last `ms` milliseconds, ending at the
	// newest sample.
	dateaxis.setAutoRange(true);
	dateaxis.setFixedAutoRange(ms);
	dateaxis.setMinorTickCount(5);

	dateaxis.setMinorTickMarksVisible(true);

	NumberAxis numberaxis = (NumberAxis)xyplot.getRangeAxis();
	// The value axis rescales to the data but always includes zero and never goes negative, since
	// rates are non-negative.
	numberaxis.setAutoRange(true);
	numberaxis.setAutoRangeIncludesZero(true);
	numberaxis.setRangeType(RangeType.POSITIVE);
	numberaxis.setMinorTickCount(5);
	numberaxis.setMinorTickMarksVisible(true);

	// Arguments: properties, save and print menu entries on, zoom entries off, tooltips on.
	chartPanel = new ChartPanel(chart, true, true, true, false, true);   


	jPanelChart.add(chartPanel);

	// The default locale's number format, also used by PollThread for the text fields. With
	// grouping size 3 in an English locale, 1234567 shows as "1,234,567".
	numberFormatter = (DecimalFormat)NumberFormat.getInstance();    
	numberFormatter.setGroupingSize(3);

	dateFormatter = DateFormat.getDateTimeInstance();
	// For the XY tooltip generator, {0} is the series key (the ChartSeries description), {1} is
	// the formatted time and {2} is the formatted rate, giving text like "<series>(<date time>):
	// 1,024KB/s".
	tipFormatter = "{0}({1}): {2}KB/s";

	chartPanel.setDisplayToolTips(true);
	renderer = xyplot.getRenderer();

	// Index 0 is the write series in both the dataset and the renderer because of the order in
	// which series were added above.
	renderer.setSeriesPaint(ChartSeries.WRITE_SERIAL.getIndex(), Color.GREEN);
	renderer.setSeriesOutlinePaint(ChartSeries.WRITE_SERIAL.getIndex(), Color.RED);
	renderer.setSeriesStroke(ChartSeries.WRITE_SERIAL.getIndex(), new BasicStroke((float)2.0f));

	renderer.setSeriesPaint(ChartSeries.READ_SERIAL.getIndex(), Color.YELLOW);
	renderer.setSeriesOutlinePaint(ChartSeries.READ_SERIAL.getIndex(), Color.RED);
	renderer.setSeriesStroke(ChartSeries.READ_SERIAL.getIndex(), new BasicStroke((float)2.0f));

	renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator(tipFormatter, dateFormatter, numberFormatter));
	chartPanel.setDisplayToolTips(true);
	ToolTipManager.sharedInstance().setInitialDelay(0); // show tooltips without delay
	// With zooming off, the fixed-width time window keeps following new samples.
	chartPanel.setDomainZoomable(false);
	chartPanel.setRangeZoomable(false);

	// This fires the combo's action listener. Because interval already holds the default value,
	// the listener leaves it unchanged.
	jComboBoxRefreshInterval.setSelectedItem(RefreshInterval.DEFAULT);
    }



    /**
     * Builds the widgets. The properties grid has three rows, with label/field pairs in columns 0
     * to 5 and the two check boxes in column 7. It sits at the top of jPanelChart, and initOthers
     * later adds the chart to that panel's centre.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        jTablePart = new javax.swing.JTable();
        jPanelChart = new javax.swing.JPanel();
        jPanelProperties = new javax.swing.JPanel();
        jLabelDirtySize = new javax.swing.JLabel();
        jTextFieldDirtySize = new javax.swing.JTextField();
        jLabelWroteSize = new javax.swing.JLabel();
        jTextFieldWroteSize = new javax.swing.JTextField();
        jCheckBoxShowWriteRate = new javax.swing.JCheckBox();
        jLabelRefreshInterval = new javax.swing.JLabel();
        jComboBoxRefreshInterval = new javax.swing.JComboBox();
        jLabelTransmittedSize = new javax.swing.JLabel();
        jTextFieldTransmittedSize = new javax.swing.JTextField();
        jLabelPercent = new javax.swing.JLabel();
        jTextFieldPercent = new javax.swing.JTextField();
        jLabelVerifyDiffSize = new javax.swing.JLabel();
        jTextFieldVerifyDiffSize = new javax.swing.JTextField();
        jLabelMirrorState = new javax.swing.JLabel();
        jTextFieldMirrorState = new javax.swing.JTextField();
        jLabelWriteRate = new javax.swing.JLabel();
        jTextFieldWriteRate = new javax.swing.JTextField();
        jLabelReadRate = new javax.swing.JLabel();
        jTextFieldReadRate = new javax.swing.JTextField();
        jCheckBoxShowReadRate = new javax.swing.JCheckBox();

        jTablePart.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // The table shows partTableModel, which the PollThread's event-thread task fills on each
        // successful poll.
        jTablePart.setModel(partTableModel);
        jScrollPane1.setViewportView(jTablePart);

        jPanelChart.setBorder(new LineBorder(new Color(0, 0, 255), 1, true));
        // BorderLayout lets the chart panel, added later with the default CENTER constraint, fill
        // the space below the properties grid.
        jPanelChart.setLayout(new java.awt.BorderLayout());

        jPanelProperties.setLayout(new java.awt.GridBagLayout());

        jLabelDirtySize.setText(I18N.getString("MirrorRealTimeInfoViewPanel.DirtySize(KB)"));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelDirtySize, gridBagConstraints);

        jTextFieldDirtySize.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jTextFieldDirtySize, gridBagConstraints);

        jLabelWroteSize.setText(I18N.getString("MirrorRealTimeInfoViewPanel.WroteSize(KB)"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelWroteSize, gridBagConstraints);

        jTextFieldWroteSize.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jTextFieldWroteSize, gridBagConstraints);

        jCheckBoxShowWriteRate.setSelected(true);
        jCheckBoxShowWriteRate.setText(I18N.getString("MirrorRealTimeInfoViewPanel.ShowWriteRate"));
        jCheckBoxShowWriteRate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShowWriteRateActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jCheckBoxShowWriteRate, gridBagConstraints);

        jLabelRefreshInterval.setText(I18N.getString("MirrorRealTimeInfoViewPanel.RefreshInterval"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelRefreshInterval, gridBagConstraints);

        // Editable, so the user can type a period in seconds that is not among the RefreshInterval
        // constants.
        jComboBoxRefreshInterval.setEditable(true);
        jComboBoxRefreshInterval.setModel(refreshIntervalComboBoxModel);
        jComboBoxRefreshInterval.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxRefreshIntervalActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jComboBoxRefreshInterval, gridBagConstraints);

        jLabelTransmittedSize.setText(I18N.getString("MirrorRealTimeInfoViewPanel.TransmittedtSize(KB)"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelTransmittedSize, gridBagConstraints);

        jTextFieldTransmittedSize.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jTextFieldTransmittedSize, gridBagConstraints);

        jLabelPercent.setText(I18N.getString("MirrorRealTimeInfoViewPanel.Percent"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelPercent, gridBagConstraints);

        jTextFieldPercent.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jTextFieldPercent, gridBagConstraints);

        jLabelVerifyDiffSize.setText(I18N.getString("MirrorRealTimeInfoViewPanel.VerifyDiffSize"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelVerifyDiffSize, gridBagConstraints);

        jTextFieldVerifyDiffSize.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jTextFieldVerifyDiffSize, gridBagConstraints);

        jLabelMirrorState.setText(I18N.getString("MirrorRealTimeInfoViewPanel.MirrorState"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelMirrorState, gridBagConstraints);

        jTextFieldMirrorState.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jTextFieldMirrorState, gridBagConstraints);

        jLabelWriteRate.setText(I18N.getString("MirrorRealTimeInfoViewPanel.WriteRate(KB/s)"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelWriteRate, gridBagConstraints);

        jTextFieldWriteRate.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jTextFieldWriteRate, gridBagConstraints);

        jLabelReadRate.setText(I18N.getString("MirrorRealTimeInfoViewPanel.ReadRate(KB/s)"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jLabelReadRate, gridBagConstraints);

        jTextFieldReadRate.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 3.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jTextFieldReadRate, gridBagConstraints);

        jCheckBoxShowReadRate.setSelected(true);
        jCheckBoxShowReadRate.setText(I18N.getString("MirrorRealTimeInfoViewPanel.ShowReadRate"));
        jCheckBoxShowReadRate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShowReadRateActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelProperties.add(jCheckBoxShowReadRate, gridBagConstraints);

        jPanelChart.add(jPanelProperties, java.awt.BorderLayout.NORTH);

        // Stacks the chart panel (295 px high) above the table scroll pane (114 px high). Both
        // stretch horizontally from a preferred width of 853.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 853, Short.MAX_VALUE)
                        .addComponent(jPanelChart, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 853, Short.MAX_VALUE))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanelChart, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
        );
    }//GEN-END:initComponents

    private void jCheckBoxShowWriteRateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxShowWriteRateActionPerformed
	// Shows or hides the write series to match this check box; the data keeps being collected
	// either way.
	SetSerialVisiable(evt, ChartSeries.WRITE_SERIAL.getIndex());
    }//GEN-LAST:event_jCheckBoxShowWriteRateActionPerformed

    /**
     * Works out a period in seconds from the selection. A typed String is parsed as a number, a
     * RefreshInterval supplies its value, and anything else leaves d at 0. For example, typing "4"
     * sets interval to 4, and PollThread then sleeps 4000 ms.
     */
    private void jComboBoxRefreshIntervalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxRefreshIntervalActionPerformed
	Object s = jComboBoxRefreshInterval.getSelectedItem();

	long d = 0;

	if(s instanceof String){
	    try{
		d = Long.parseLong((String)s);
	    }catch(Exception e){	
	    }
	}else if(s instanceof RefreshInterval){
	    d = ((RefreshInterval)s).getValue();
	}

	// A result of 0 (unparsable text or no selection) keeps the current interval. The running
	// PollThread reads the new value before its next sleep, so no restart is needed.
	if(d!=0 && d != interval){
	    interval = d;
	    System.out.println("new interval is " + d);
	}
    }//GEN-LAST:event_jComboBoxRefreshIntervalActionPerformed

    private void jCheckBoxShowReadRateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxShowReadRateActionPerformed
	SetSerialVisiable(evt,ChartSeries.READ_SERIAL.getIndex());
    }//GEN-LAST:event_jCheckBoxShowReadRateActionPerformed

    /**
     * Toggles visibility of the series at the given index to match the check box that fired the
     * event. The third argument tells the renderer to notify listeners, so the chart redraws.
     */
    private void SetSerialVisiable(java.awt.event.ActionEvent evt, int serial){
	Object s = evt.getSource();

	if(s instanceof JCheckBox){
	    JCheckBox j = (JCheckBox)s;

	    renderer.setSeriesVisible(serial, j.isSelected(), true);
	}
    }
    




    /**
     * set compoent's checker() (if not need, do not implements it)
     */
    @Override
    protected void setChecker(){
    }


    /**
     * attention： every component behaviour for a special cluster object 
     * replys on this.
     * 
     * make it always true(for special, in generic function, use instance of)
     */

    @Override
    protected void updateComponent(ClusterObject c, boolean allForce){
	// Only a MirrorResource restarts the live view; any other cluster object leaves the panel and
	// its threads as they are.
	if(c instanceof MirrorResource){
	    MirrorResource m = (MirrorResource)c;
	    StartUpdating(m);
	    return;
	}
    }



    /**
     * in modification mode, what component can editable, or woundn't
     * needn't implements it if not wount't
     */
    @Override
    protected void setEditable4Modify(){
    }

    @Override
    protected void updateWithParent(ClusterObject c){
    }


    /**
     * in key creation mode, what component can editable, or woundn't
     * needn't implement it if not wount't
     */
    @Override
    protected void setEditable4Key(){


    }

    /**
     * Sets stop and interrupts both threads so that loops blocked in sleep wake, see the flag and
     * exit. With sync, it waits for PollThread, releases its panel reference through free(), and
     * then waits for the draw thread. Tasks already queued with invokeLater can still run after
     * this returns.
     */
    public void StopUpdating(boolean sync){
	stop = true;


	if(pollThread != null){
	    pollThread.interrupt();
	}

	if(drawThread != null){
	    drawThread.interrupt();
	}

	if(sync){
	    try{	
		if(pollThread != null){
		    pollThread.join();
		    pollThread.free();
		}

		if(drawThread != null){
		    drawThread.join();
		}
	    }catch(InterruptedException ie){
		_mirror = null;
	    }
	}
    }

    /**
     * Always stops the current threads synchronously before starting new ones, in both branches.
     * Calling it again with the same resource therefore restarts polling and clears the chart.
     */
    private void StartUpdating(MirrorResource m){
	if(_mirror != m){
	    StopUpdating(true);
	}else{
	    stop = true;
	    boolean stoped = true;
	    if (stoped){				
		StopUpdating(true);
	    }
	}


	_mirror = m;

	// The maps are rebuilt from scratch so that entries for members of a previous mirror don't
	// reach the table.
	diskSign2Name.clear();
	diskSign2Hosts.clear();
	String name;
	String desc;
	String signature;
	for(Object o : _mirror.getMirrorMembers()){
	    // Members that share a disk signature keep the last disk name seen, and their member names
	    // accumulate into one hosts string.
	    if(o instanceof MirrorResource.MirrorMember){
		MirrorResource.MirrorMember member = (MirrorResource.MirrorMember)o;

		signature = member.getDiskSignature();
		name = member.getDiskName();
		diskSign2Name.put(signature, name);

		desc = diskSign2Hosts.get(signature);

		if(desc == null){
		    desc = member.getMemberName();
		}else{
		    desc += ", " + member.getMemberName();
		}
		diskSign2Hosts.put(signature, desc);
	    }
	}

	// Empties both series and zeroes the rates, so the new mirror's chart does not continue the
	// old one's line.
	for(ChartSeries c : ChartSeries.values()){
	    SizeSeries[c.getIndex()].clear();
	    data[c.getIndex()] = 0;
	}

	// Must be set before the threads start; otherwise both loops would see stop still true and
	// exit at once.
	stop = false;

	pollThread = new PollThread(this);
	pollThread.start();

	drawThread = new Thread(this);
	drawThread.start();
    }

    @Override
    public void run() {
	while(!stop){
	    final Millisecond now = new Millisecond();

	    // the chart changes on the event thread
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    // 读取时应上读锁
		    if(lock.readLock().tryLock()){
			for(ChartSeries c : ChartSeries.values()){
			    int index = c.getIndex();
			    SizeSeries[index].add(now, data[index]);
			}

			// The title shows the mirror name with its current owner, for example "<title>
			// <mirror>(<owner>)". It is not changed until a poll has reported an owner.
			if(curOwner != null){
			    infoTitle.setText(title + " " + _mirror.getName() + "(" + curOwner + ")");
			}

			// Unlocks only inside the branch where the lock was acquired.
			lock.readLock().unlock();
		    }
		}});

	    try{
		Thread.sleep(1000);
	    }catch(Exception e){
	    }
	}
    }


    /**
     * Apply the chart theme.
     * 
     * @param chart the chart to apply the theme to.
     */
    public static void applyChartTheme(JFreeChart chart) {
	// Starts from the JFreeChart default theme and, when the default locale's language is Chinese,
	// replaces its four fonts with "Sans-serif" fonts of the same style and size. Only the
	// language is compared, so both zh_CN and zh_TW match.
	StandardChartTheme chartTheme = (StandardChartTheme)StandardChartTheme.createJFreeTheme();

	if(Locale.getDefault().getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())){
	    Font extraLargeFont = chartTheme.getExtraLargeFont();
	    Font largeFont = chartTheme.getLargeFont();
	    Font regularFont = chartTheme.getRegularFont();
	    Font smallFont = chartTheme.getSmallFont();

	    Font extraLargeFont2 = new Font("Sans-serif", extraLargeFont.getStyle(),
		    extraLargeFont.getSize());
	    Font largeFont2 = new Font("Sans-serif", largeFont.getStyle(), 
		    largeFont.getSize());
	    Font regularFont2 = new Font("Sans-serif", regularFont.getStyle(), 
		    regularFont.getSize());
	    Font smallFont2 = new Font("Sans-serif", smallFont.getStyle(), 
		    smallFont.getSize());

	    chartTheme.setExtraLargeFont(extraLargeFont2);
	    chartTheme.setLargeFont(largeFont2);
	    chartTheme.setRegularFont(regularFont2);
	    chartTheme.setSmallFont(smallFont2);

	}

	chartTheme.apply(chart);
    }



    /**
     * set all column's relative size and width limits,
     * set render.
     */
    private void setTableColumeWidthAndRender(){

	// One renderer instance serves all columns and colours each row by member state. The first
	// four columns get preferred, maximum and minimum widths; the hosts column has no limits and
	// takes the rest of the width.
	TableCellRenderer render = null;
	render = new MirrorPartTableCellRenderer();
	TableColumn tc = null;
	for(int i=0; i<jTablePart.getColumnModel().getColumnCount(); i++){
	    tc = jTablePart.getColumnModel().getColumn(i);
	    tc.setCellRenderer(render);

	    if(i == 0){
		tc.setPreferredWidth(180);
		tc.setMaxWidth(200);
		tc.setMinWidth(150);
	    }else if(i == 1){
		tc.setPreferredWidth(280);
		tc.setMaxWidth(330);
		tc.setMinWidth(250);
	    }else if(i == 2){
		tc.setPreferredWidth(100);
		tc.setMaxWidth(150);
		tc.setMinWidth(80);
	    }else if(i == 3){
		tc.setPreferredWidth(60);
		tc.setMaxWidth(80);
		tc.setMinWidth(50);
	    }
	}
    }



    /**
     * Sets each cell's background from the MemberState in column 2 of the same row, so a whole row
     * takes one colour. When the value is a MemberState, that colour also replaces the selection
     * highlight.
     */
    public class MirrorPartTableCellRenderer extends DefaultTableCellRenderer{
	private static final long serialVersionUID = 8628244242100527701L;

	@Override
	public Component getTableCellRendererComponent(JTable table,
		Object o, boolean isSelected, boolean hasFocus, int row, int col) {
	    super.getTableCellRendererComponent(table, o, isSelected, hasFocus, row, col);

	    // Reads the state from the table, not from the value being rendered, because the cell
	    // being drawn may belong to any column.
	    Object oo = table.getValueAt(row, 2);
	    
	    if(oo instanceof MirrorResource.MirrorMember.MemberState){
		setBackground(MirrorResource.MirrorMember.MemberState.getColor(
			(MirrorResource.MirrorMember.MemberState)oo));
	    }

	    return this;
	}
    }


    /**
     * Static nested class that reaches the panel only through `parent`. Each pass fetches the
     * owner and set state, publishes rates under the write lock, queues UI updates on the event
     * thread, then sleeps for the panel's current interval.
     */
    public static class PollThread extends Thread{
	private MirrorRealTimeInfoViewPanel parent;



	public PollThread(MirrorRealTimeInfoViewPanel parent){
	    this.parent = parent;
	}

	public void run(){
	    // the updates queued on the event thread still hold the panel after free()
	    final MirrorRealTimeInfoViewPanel parent = this.parent;
	    String owner = null;
	    while(!parent.stop){
		int writeRate;
		int readRate;
		MirrorSetState state = null;
		try{    
		    // Any exception here leaves state null, so that pass changes no fields. The loop still
		    // queues a validate and sleeps before trying again.
		    owner = parent._mirror.getCurrentOwner();
		    state = parent._mirror.getMirrorSetState();
		}catch(Exception e){        	

		}

		if(state == null){

		}else{
		    try{
			// Divides by 1024 to match the KB/s labels, using integer division. For example,
			// 5,242,880 becomes 5120, and anything under 1024 becomes 0.
			writeRate = state.getWriteRate() / 1024;
			readRate = state.getReadRate() / 1024;
			// 写入时应上写锁
			parent.lock.writeLock().lock();
			parent.data[ChartSeries.WRITE_SERIAL.getIndex()] = writeRate;
			parent.data[ChartSeries.READ_SERIAL.getIndex()] = readRate;
			parent.curOwner = owner;
			parent.lock.writeLock().unlock();

			// Captured in a final local for use inside the anonymous task below, which runs later
			// on the event thread.
			final MirrorSetState polled = state;
			// the fields and the table change on the event thread
			SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
				parent.jTextFieldWriteRate.setText(parent.numberFormatter.format(writeRate));
				parent.jTextFieldReadRate.setText(parent.numberFormatter.format(readRate));
				parent.jTextFieldMirrorState.setText(polled.getSetState().toString());
				parent.jTextFieldDirtySize.setText(parent.numberFormatter.format(polled.getDirtySize()/1024L));

				parent.jTextFieldWroteSize.setText(parent.numberFormatter.format(polled.getSyncedSize()/1024L));
				parent.jTextFieldTransmittedSize.setText(parent.numberFormatter.format(polled.getCopiedSize()/1024L));
				parent.jTextFieldPercent.setText(Integer.toString(polled.getPercent()));
				parent.jTextFieldVerifyDiffSize.setText(parent.numberFormatter.format(polled.getVerifyDiffSize()/1024L));


				//fill table
				int rowcount = parent.partTableModel.getDataVector().size();
				for(int i=0; i<polled.members.size(); i++){
				    String signature = polled.members.get(i).getDiskSignature();
				    String name = parent.diskSign2Name.get(signature);
				    // A signature that is not in the map built by StartUpdating is shown as its
				    // own name. The hosts cell can then be null.
				    String name2 = name == null ? signature : name; 
				    String hosts = parent.diskSign2Hosts.get(signature);
				    int part = polled.members.get(i).getPartIndex();
				    MirrorResource.MirrorMember.MemberState ms = polled.members.get(i).getMemberState();

				    // 已有的行直接更新
				    if (i < rowcount){
					parent.partTableModel.setValueAt(name2, i, 0);
					parent.partTableModel.setValueAt(signature, i, 1);
					parent.partTableModel.setValueAt(ms, i, 2);
					parent.partTableModel.setValueAt(part, i, 3);
					parent.partTableModel.setValueAt(hosts, i, 4);
			
					continue;
				    }

				    Vector v = new Vector();
				    v.add(name2);
				    v.add(signature);
				    v.add(ms);
				    v.add(part);
				    v.add(hosts);
				    parent.partTableModel.addRow(v);			    
				}
				// the rows of members no longer polled go
				parent.partTableModel.setRowCount(polled.members.size());
			    }});
		    }catch(Exception e){

		    }
		}

		// laid out on the event thread as well, where the fields change
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			parent.validate();
		    }});

		try{
		    // Re-reads interval on every pass, so a change from the combo takes effect at the next
		    // sleep. An interrupt from StopUpdating ends the sleep early.
		    Thread.sleep(parent.interval * 1000);
		}catch(Exception e){
		}
	    }
	}

	/**
	 * Called by StopUpdating after join, so the thread object no longer refers to the panel. The
	 * finished loop used its own local copy.
	 */
	public void free(){
	    parent = null;
	}
    }

    /**
     * Poll periods in seconds. toString returns the localized description that the combo box
     * shows.
     */
    public enum RefreshInterval{
	S1(1, I18N.getString("MirrorResource.1Second")),
	S2(2, I18N.getString("MirrorResource.2Seconds")),
	S3(3, I18N.getString("MirrorResource.3Seconds")),
	S5(5, I18N.getString("MirrorResource.5Seconds")),
	S10(10, I18N.getString("MirrorResource.10Seconds"));

	private int value;
	private String descript;

	/**
	 * Also the initial value of the panel's interval field and the item selected by initOthers.
	 */
	public static final RefreshInterval DEFAULT = S1;

	private RefreshInterval(int value, String descript){
	    this.value = value;
	    this.descript = descript;
	}

	@Override
	public String toString(){
	    return descript;		
	}

	public int getValue(){
	    return value;
	}

	/**
	 * Looks up a constant by its number of seconds. An unknown value falls back to DEFAULT; for
	 * example, 4 returns S1.
	 */
	public static final RefreshInterval getRefreshInterval(int value){
	    RefreshInterval[] rs = RefreshInterval.values();

	    for(RefreshInterval r : rs){
		if(r.value == value){
		    return r;		
		}
	    }

	    return RefreshInterval.DEFAULT;
	}
    }
    
    
    /**
     * index is the position of the series in SizeSeries, data, the dataset and the renderer.
     * descript is the series key, which appears in the legend and the tooltips.
     */
    public enum ChartSeries{
	WRITE_SERIAL(0, I18N.getString("MirrorRealTimeInfoViewPanel.WriteRate(KB/s)")),
	READ_SERIAL(1, I18N.getString("MirrorRealTimeInfoViewPanel.ReadRate(KB/s)"));
	
	private int index;
	private String descript;

	private ChartSeries(int index, String descript){
	    this.index = index;
	    this.descript = descript;
	}

	@Override
	public String toString(){
	    return descript;		
	}

	public int getIndex(){
	    return index;
	}

	/**
	 * Looks up a constant by index. An unknown index falls back to WRITE_SERIAL; for example, 7
	 * returns WRITE_SERIAL.
	 */
	public static final ChartSeries getSerial(int index){
	    ChartSeries[] cs = ChartSeries.values();

	    for(ChartSeries c : cs){
		if(c.index == index){
		    return c;		
		}
	    }

	    return ChartSeries.WRITE_SERIAL;
	}
    }
}
