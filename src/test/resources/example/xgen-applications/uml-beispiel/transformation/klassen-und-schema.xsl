<?xml version="1.0" encoding="UTF-8"?>
<!--
  Transformation klassen-und-schema der Anwendung UML-Beispiel.
  Quelle: das normalisierte UML-Modell; das Profil ist über seinen Dateinamen mit doc() erreichbar.
  Schreibt unter $result-directory je Klasse klassen/<Name>.xml und schema/beispiel.xsd
  und liefert als Hauptergebnis die Liste der geschriebenen Dateien (log:transformation-results).
-->
<xsl:stylesheet version="2.0"
                xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:xmi="http://www.omg.org/spec/XMI/20131001"
                xmlns:uml="http://www.eclipse.org/uml2/5.0.0/UML"
                xmlns:Beispiel="http://www.xoev.de/de/xgenerator/beispiel/profil"
                xmlns:log="http://www.xoev.de/de/xgenerator/framework/1/log"
                xmlns:k="http://www.xoev.de/de/xgenerator/beispiel/klasse"
                xmlns:ext="http://www.xoev.de/de/xgenerator/beispiel/erweiterung"
                exclude-result-prefixes="xs xmi uml Beispiel log k ext">

  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <!-- Parameter, die der XGenerator übergibt -->
  <xsl:param name="result-directory" as="xs:string" required="no" select="'build/uml-beispiel'"/>
  <xsl:param name="transformation-name" as="xs:string" required="no" select="'klassen-und-schema'"/>
  <xsl:param name="model-collection" as="document-node()*" required="no" select="()"/>
  <xsl:param name="codelists-collection" as="document-node()*" required="no" select="()"/>
  <xsl:param name="icon-directory" required="no" select="()"/>

  <xsl:variable name="ziel" select="replace($result-directory, '/$', '')"/>
  <xsl:variable name="tns" select="'urn:xoev-de:xgenerator:beispiel'"/>
  <xsl:variable name="profil" select="doc('beispiel.profile.uml')"/>
  <xsl:variable name="klassen" select="//packagedElement[@xmi:type = 'uml:Class']"/>

  <xsl:template match="/">
    <log:transformation-results transformation="{$transformation-name}">
      <xsl:for-each select="$klassen">
        <xsl:variable name="datei" select="concat($ziel, '/klassen/', @name, '.xml')"/>
        <xsl:result-document href="{$datei}">
          <xsl:apply-templates select="." mode="klasse"/>
        </xsl:result-document>
        <log:result-document><xsl:value-of select="$datei"/></log:result-document>
      </xsl:for-each>
      <xsl:variable name="schema" select="concat($ziel, '/schema/beispiel.xsd')"/>
      <xsl:result-document href="{$schema}">
        <xsl:call-template name="schema"/>
      </xsl:result-document>
      <log:result-document><xsl:value-of select="$schema"/></log:result-document>
    </log:transformation-results>
  </xsl:template>

  <!-- Eine Klassendatei -->
  <xsl:template match="packagedElement" mode="klasse">
    <xsl:variable name="stereotyp" select="/xmi:XMI/Beispiel:*[@base_Class = current()/@xmi:id]"/>
    <k:klasse name="{@name}" paket="{string-join(ancestor::packagedElement/@name, '::')}" transformation="{$transformation-name}">
      <xsl:if test="$stereotyp">
        <xsl:attribute name="stereotyp" select="local-name($stereotyp)"/>
        <xsl:attribute name="kuerzel" select="$stereotyp/@kuerzel"/>
      </xsl:if>
      <k:gruss><xsl:value-of select="ext:gruss('Welt')"/></k:gruss>
      <xsl:for-each select="ownedComment/body">
        <k:beschreibung><xsl:value-of select="."/></k:beschreibung>
      </xsl:for-each>
      <xsl:for-each select="ownedAttribute">
        <k:attribut name="{@name}" typ="{k:typname(.)}"/>
      </xsl:for-each>
    </k:klasse>
  </xsl:template>

  <!-- Das XML-Schema aller Klassen -->
  <xsl:template name="schema">
    <xs:schema targetNamespace="{$tns}" elementFormDefault="qualified">
      <xsl:namespace name="tns" select="$tns"/>
      <xs:annotation>
        <xs:documentation>
          <xsl:value-of select="concat('Erzeugt von der Transformation ', $transformation-name,
                                       ' aus dem Modell ', /xmi:XMI/uml:Model/@name,
                                       ' (weitere Modelle: ', count($model-collection), '). ', ext:gruss('Welt'))"/>
        </xs:documentation>
      </xs:annotation>
      <xsl:for-each select="$klassen">
        <xsl:variable name="stereotyp" select="/xmi:XMI/Beispiel:*[@base_Class = current()/@xmi:id]"/>
        <xs:complexType name="{@name}">
          <xsl:if test="ownedComment or $stereotyp">
            <xs:annotation>
              <xsl:for-each select="ownedComment/body">
                <xs:documentation><xsl:value-of select="."/></xs:documentation>
              </xsl:for-each>
              <!-- Beschreibung des Stereotyps aus dem Profil -->
              <xsl:for-each select="$stereotyp">
                <xs:documentation>
                  <xsl:value-of select="concat('«', local-name(), '» ',
                      $profil//packagedElement[@xmi:type = 'uml:Stereotype'][@name = local-name(current())]/ownedComment/body)"/>
                </xs:documentation>
              </xsl:for-each>
            </xs:annotation>
          </xsl:if>
          <xs:sequence>
            <xsl:for-each select="ownedAttribute">
              <xsl:variable name="typ" select="k:typname(.)"/>
              <xs:element name="{@name}" type="{if ($typ = 'String') then 'xs:string' else concat('tns:', $typ)}"/>
            </xsl:for-each>
          </xs:sequence>
        </xs:complexType>
      </xsl:for-each>
    </xs:schema>
  </xsl:template>

  <!-- Name des Typs eines Attributs: Klasse im Modell oder Fragment des href (z. B. String) -->
  <xsl:function name="k:typname" as="xs:string">
    <xsl:param name="attribut" as="element()"/>
    <xsl:sequence select="if ($attribut/@type)
                          then string(root($attribut)//*[@xmi:id = $attribut/@type]/@name)
                          else substring-after($attribut/type/@href, '#')"/>
  </xsl:function>

</xsl:stylesheet>
